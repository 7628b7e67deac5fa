package cn.pelrinia.yoga.data.http

import cn.pelrinia.yoga.base.Results
import com.google.gson.JsonParseException
import retrofit2.HttpException
import java.io.IOException

/**
 * Turns an exception thrown while calling or reading a service into a failed Results.
 */
object ExceptionHandle {

    fun handleException(e: Exception): Results<Nothing> = Results.failure(
        when (e) {
            is HttpException -> Errors.ApiError(e.code(), e.message())
            is IOException -> Errors.NetworkError("网络连接失败，请检查网络")
            is JsonParseException -> Errors.UnknownError("数据解析错误")
            else -> Errors.UnknownError(e.message ?: e.toString())
        }
    )
}
