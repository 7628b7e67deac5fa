/*
 * Adds a JSON header named "header" to each request passing through this OkHttp interceptor,
 * carrying the stored token, user id, location, device details and a timestamped signature. When
 * the body has no content type, or its subtype contains json, the body is read as text, gets
 * token, appId, userId and mallMemberId merged in, and is rebuilt with the original method. Other
 * bodies are left as they are. All stored values are read from the AppPrefs given at construction,
 * fresh on each call to intercept.
 */
package cn.pelrinia.yoga.data.http.interceptor

import android.os.Build
import app.settings.AppPrefs
import app.core.common.util.DeviceHelper
import app.core.common.util.SignUtil
import app.util.toJson
import cn.pelrinia.yoga.data.http.bean.RequestHeader
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class BasicAuthInterceptor(private val mUserInfoRepository: AppPrefs) : Interceptor {

    /**
     * Writes the body into an in-memory buffer and decodes it as UTF-8. A null body gives an empty
     * string, and an IOException gives the fixed fallback text, which then fails JSON parsing in
     * the caller.
     */
    private fun bodyToString(d: RequestBody?): String {
        return try {
            val buffer = Buffer()
            if (d == null) return ""
            d.writeTo(buffer)
            buffer.readUtf8()
        } catch (e: IOException) {
            "did not work"
        }
    }

    /**
     * Builds a new header on each call, so the timestamp and signature differ per request. The
     * token and userId are read once, so the values that are signed match the values that are
     * sent.
     */
    private fun getRequestHeader(): RequestHeader {
        val requestHeader = RequestHeader()
        val token = mUserInfoRepository.token
        val userId = mUserInfoRepository.userId

        requestHeader.token = token
        requestHeader.userId = userId
        requestHeader.lon = mUserInfoRepository.longitude
        requestHeader.lat = mUserInfoRepository.latitude
        requestHeader.clientVersion = "1.0.0"
        requestHeader.clientType = "android ${Build.VERSION.RELEASE}"
        requestHeader.imei = DeviceHelper.getImei()
        requestHeader.network = ""
        requestHeader.phoneModel = Build.MODEL

        // The signature covers the app key, the timestamp, the token and the user id
        val timestamp = System.currentTimeMillis()
        requestHeader.signature = SignUtil.sign("YOUR_APP_KEY" + timestamp + token + userId)
        requestHeader.timestamp = timestamp

        return requestHeader
    }

    /**
     * Returns null when the text is not a JSON object, and intercept then keeps the original body.
     * An empty body becomes a new object holding only the four added fields, and put overwrites
     * any keys already present.
     */
    private fun processApplicationJsonRequestBody(originalBody: RequestBody, token: String, appId: String,
        userId: String, mallMemberId: String): RequestBody? {
        val body = bodyToString(originalBody)
        return try {
            val requestBody = if ("" == body) JSONObject() else JSONObject(body)
            requestBody.put("token", token)
            requestBody.put("appId", appId)
            requestBody.put("userId", userId)
            requestBody.put("mallMemberId", mallMemberId)
            val requestBodyString = requestBody.toString()
            val mediaType = originalBody.contentType() ?: "application/json".toMediaType()
            requestBodyString.toRequestBody(mediaType)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val previousUrl = originalRequest.url.toString()
        val originalBody = originalRequest.body
        val originaCache = originalRequest.cacheControl
        val requestHeader = getRequestHeader()
        val builder = originalRequest.newBuilder()
            .header("header", requestHeader.toJson())
            .url(previousUrl)

        val requestBody: RequestBody? = if (originalBody != null) {
            val contentType = originalBody.contentType()
            val bodyType = contentType?.subtype
            // A missing content type counts as JSON: a text/plain body is left alone, but a body
            // with no type gets the fields merged in.
            if (contentType == null || bodyType == null || bodyType.contains("json")) {
                val token = mUserInfoRepository.token
                val appId = mUserInfoRepository.appId
                val userID = mUserInfoRepository.userId
                val mallMemberId = mUserInfoRepository.mallMemberId
                processApplicationJsonRequestBody(originalBody, token, appId, userID, mallMemberId) ?: originalBody
            } else {
                null
            }
        } else {
            null
        }

        // The body is replaced only when one was produced, so bodyless requests and non-JSON
        // bodies keep what they had.
        if (requestBody != null) {
            builder.method(originalRequest.method, requestBody)
        }
        val request = builder.build()
        return try {
            chain.proceed(request)
        } catch (e: Exception) {
            throw e
        }
    }
}
