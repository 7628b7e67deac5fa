package cn.pelrinia.yoga.data.http

/**
 * Why a request failed; message is what the screens show.
 */
sealed class Errors(val message: String) {
    /** The server answered with a non-zero rcode or an HTTP error code. */
    class ApiError(val code: Int, msg: String) : Errors(msg)

    /** No answer: no connection, timeout, unknown host. */
    class NetworkError(msg: String) : Errors(msg)

    /** The answer could not be read, or anything else went wrong. */
    class UnknownError(msg: String) : Errors(msg)
}
