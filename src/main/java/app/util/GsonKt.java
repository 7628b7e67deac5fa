package app.util;

import org.jetbrains.annotations.NotNull;

public final class GsonKt {

    @NotNull
    public static final <T> String toJson(T _this) {
        return GsonUtils.INSTANCE.getGson().toJson(_this);
    }

    public static final <T> T fromJson(@NotNull String _this) {
        // Parsed as Object.class, so this yields Gson's generic maps, lists and numbers, not T.
        return (T) GsonUtils.INSTANCE.getGson().fromJson(_this, Object.class);
    }

}
