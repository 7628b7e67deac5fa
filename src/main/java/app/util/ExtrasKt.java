/*
 * Looks values up by key in an activity's launching Intent extras or in a fragment's arguments
 * Bundle. The lookup is skipped when a non-null value is passed in. It also builds the
 * ExtraDelegate objects that cache those values.
 */
package app.util;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.NotNull;

public final class ExtrasKt {
    public static final Object getExtra(Object value, String key, AppCompatActivity this_) {
        return (value == null) ? findExtra(value, key, this_) : value;
    }

    public static final <T> T findExtra(T value, String key, AppCompatActivity this_) {
        if (value == null) {
            Intent intent = this_.getIntent();
            Bundle bundle;
            // A missing Intent, or an Intent without extras, yields null rather than throwing, so
            // the delegate falls back to its default.
            if (intent != null && (bundle = intent.getExtras()) != null) {
                T v = (T) bundle.get(key);
                value = v;
            } else {
                value = null;
            }
        }
        return value;
    }

    public static final Object getExtra(Object value, String key, Fragment this_) {
        return (value == null) ? findExtra(value, key, this_) : value;
    }

    public static final <T> T findExtra(T value, String key, Fragment this_) {
        if (value == null) {
            // Fragments read from getArguments, so a fragment created without arguments yields
            // null.
            Bundle bundle = this_.getArguments();
            if (bundle != null) {
                T v = (T) bundle.get(key);
                value = v;
            } else {
                value = null;
            }
        }
        return value;
    }

    /**
     * Retrieve Intent extra delegate.
     */
    @NotNull
    public static final <T> ExtraDelegate<T> createExtra(@NotNull String extra, T defaultValue) {
        return new ExtraDelegate<>(extra, defaultValue);
    }

    @NotNull
    public static final ExtraDelegate createExtra(@NotNull String extra) {
        // Without a default, a missing key makes getValue return null.
        return createExtra(extra, null);
    }
}
