/*
 * Converts a BaseResult API response into a Results. A success with non-null data becomes
 * Results.success. A non-success response becomes a failure carrying an Errors.ApiError with the
 * response's code and message. Any exception, including the one thrown for null data, goes through
 * ExceptionHandle.handleException.
 */
package app.util;

import cn.pelrinia.yoga.base.BaseResult;
import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.data.http.Errors;
import cn.pelrinia.yoga.data.http.ExceptionHandle;

import org.jetbrains.annotations.NotNull;

public final class ResultsKt {

    @NotNull
    public static final <T> Results<T> toResults(@NotNull BaseResult<T> response) {
        try {
            int code = response.code();
            String msg = response.msg();
            if (response.isSuccess()) {

                T data = response.data();
                // a successful response must carry data; otherwise it is handled as an error below
                if (data == null) {
                    throw new NullPointerException();
                }
                return Results.Companion.success(data);

            } else {
                return Results.Companion.failure(new Errors.ApiError(code, msg));
            }

        } catch (Exception e) {
            Results act = ExceptionHandle.INSTANCE.handleException(e);


            return act;
        }

    }
}
