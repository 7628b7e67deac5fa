/*
 * Serializes any object to JSON, or parses a string into a given reflective Type, through the Gson
 * instance that GsonUtils.INSTANCE provides.
 */
package app.util;

import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Type;

public final class GsonKt {

    @NotNull
    public static final <T> String toJson(T _this) {
        return GsonUtils.INSTANCE.getGson().toJson(_this);
    }

    public static final <T> T fromJson(@NotNull String _this, @NotNull Type type) {
        return GsonUtils.INSTANCE.getGson().fromJson(_this, type);
    }

}
