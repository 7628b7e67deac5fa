/*
 * Logs each call as one request entry and one reply entry, which grow with the level: first method
 * and URL, then headers, then bodies. The reply entry also carries the status code and the time
 * spent in the rest of the chain.
 */
package cn.pelrinia.yoga.data.http.interceptor

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Logs requests and replies to Logcat when isDebug is set; level says how much, type is the
 * Log priority (Log.INFO = 4), requestTag and responseTag the Logcat tags.
 */
class LoggingInterceptor : Interceptor {
    var isDebug = false
    var level = Level.BASIC
    var type = Log.INFO
    var requestTag = "request"
    var responseTag = "response"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // With logging off, nothing is formatted and the call passes straight on.
        if (!isDebug || level == Level.NONE) return chain.proceed(request)
        val sent = StringBuilder("${request.method} ${request.url}")
        if (level != Level.BASIC) sent.append('\n').append(request.headers)
        // The request body is written into a separate buffer and read back as UTF-8.
        if (level == Level.BODY) request.body?.let { body -> sent.append('\n').append(Buffer().also { body.writeTo(it) }.readUtf8()) }
        Log.println(type, requestTag, sent.toString())
        val start = System.nanoTime()
        val response = chain.proceed(request)
        // Example: 12,345,678 ns elapsed prints as 12ms. The URL is that of the request that
        // produced the reply, which after redirects can differ from the one sent.
        val got = StringBuilder("${response.code} ${response.request.url} (${(System.nanoTime() - start) / 1_000_000}ms)")
        if (level != Level.BASIC) got.append('\n').append(response.headers)
        // peekBody copies the whole body without consuming it, so the caller can still read the
        // reply.
        if (level == Level.BODY) got.append('\n').append(response.peekBody(Long.MAX_VALUE).string())
        Log.println(type, responseTag, got.toString())
        return response
    }
}
