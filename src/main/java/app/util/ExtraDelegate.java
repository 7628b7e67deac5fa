/*
 * Reads an Intent extra or fragment argument by key through ExtrasKt.getExtra, caches the result
 * in value, and returns defaultValue whenever nothing has been found.
 */
package app.util;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.NotNull;

import kotlin.reflect.KProperty;

public final class ExtraDelegate<T> {
    public final String key;
    public final T defaultValue;
    /**
     * Cached lookup result; while it is still null, each getValue call looks the key up again.
     */
    public T value;

    public ExtraDelegate(@NotNull String extraName, T defaultValue) {
        super();
        key = extraName;
        this.defaultValue = defaultValue;
    }

    public final T getValue(@NotNull AppCompatActivity thisRef, @NotNull KProperty<?> property) {
        value = (T) ExtrasKt.getExtra(value, key, thisRef);
        return (value == null) ? defaultValue : value;
    }

    public final T getValue(@NotNull Fragment thisRef, @NotNull KProperty<?> property) {
        value = (T) ExtrasKt.getExtra(value, key, thisRef);
        return (value == null) ? defaultValue : value;
    }

}
