/*
 * Immutable result record with a code, a type, a success flag and a message, each exposed through
 * a getter.
 */
package app.shop.data;

import org.jetbrains.annotations.NotNull;

public final class ApiResult {
    public final int code;
    public final int type;
    public final boolean success;

    @NotNull
    public final String message;

    public ApiResult(int code, int type, boolean success, @NotNull String msg) {
        this.code = code;
        this.type = type;
        this.success = success;
        this.message = msg;
    }

    /**
     * Returns the stored flag as given. Nothing ties it to code, so a caller that checks only one
     * of them may disagree with a caller that checks the other.
     */
    public final boolean isSuccess() {
        return this.success;
    }

    @NotNull
    public final String getMessage() {
        return this.message;
    }

    public final int getCode() {
        return this.code;
    }

    public final int getType() {
        return this.type;
    }
}
