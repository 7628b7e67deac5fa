/*
 * Sets up the HTTP stack in Kodein: new Retrofit and OkHttp builders on each lookup, a customised
 * Gson, two tagged interceptors, and shared OkHttpClient and Retrofit singletons. Resolving
 * Retrofit pulls in the OkHttpClient singleton. That client takes a fresh builder and both
 * interceptor singletons, so one client with one TLS setup serves every Retrofit call. The tag
 * constants are public so other modules can look up the same interceptors and Gson. Silent
 * override is disabled, so rebinding any of these types elsewhere must be marked as an override.
 */
package app.di

import android.os.Build
import cn.pelrinia.yoga.data.http.MyX509
import cn.pelrinia.yoga.data.http.MyX509Old
import cn.pelrinia.yoga.data.http.SSLHelper
import cn.pelrinia.yoga.data.http.gson.BaseConverterFactory
import cn.pelrinia.yoga.data.http.gson.IntTypeAdapter
import cn.pelrinia.yoga.data.http.interceptor.BasicAuthInterceptor
import cn.pelrinia.yoga.data.http.interceptor.Level
import cn.pelrinia.yoga.data.http.interceptor.LoggingInterceptor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Collections
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession
import javax.net.ssl.X509TrustManager

private const val HTTP_CLIENT_MODULE_NAME = "httpClientModule"
const val LOG_TAG = "http_client_module_interceptor_log_tag"
const val AUTH_TAG = "http_client_module_interceptor_auth_tag"
const val GSON_NAME = "HTTP_GSON"
/**
 * Used for both the connect and the read timeout. The write timeout keeps OkHttp's default.
 */
private const val TIMEOUT_SECONDS = 15

private object HttpClientModuleBinding : (Kodein.Builder) -> Unit {
    override fun invoke(kodeinBuilder: Kodein.Builder) {
        with(kodeinBuilder) {
            // Retrofit, OkHttpClient Builder
            bind<Retrofit.Builder>() with provider { Retrofit.Builder() }
            // These are providers, not singletons, so each lookup gets a new builder. Settings
            // applied for one client never carry over to another.
            bind<OkHttpClient.Builder>() with provider { OkHttpClient.Builder() }
            // Gson
            bind<Gson>(tag = GSON_NAME) with provider {
                GsonBuilder()
                    .registerTypeAdapter(Int::class.java, IntTypeAdapter())
                    .registerTypeAdapter(Long::class.java, IntTypeAdapter())
                    .registerTypeAdapter(Double::class.java, IntTypeAdapter())
                    .registerTypeHierarchyAdapter(List::class.java, object : JsonDeserializer<List<*>> {
                        // A JSON value that is not an array becomes an empty list instead of an
                        // error. An array is rebuilt element by element using the declared item
                        // type; for example, List<String> deserializes each element as String.
                        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): List<*> =
                            if (json!!.isJsonArray) {
                                val jsonArray = json.asJsonArray
                                // The cast needs a parameterised target type such as List<Foo>. A
                                // raw List target makes it throw ClassCastException.
                                val type = typeOfT as ParameterizedType
                                val itemType = type.actualTypeArguments[0]
                                val list = arrayListOf<Any>()
                                jsonArray.forEach { list.add(context!!.deserialize<Any>(it, itemType)) }
                                list
                            } else Collections.emptyList<Any>()
                    }).create()
            }
            // Retrofit instance
            bind<Retrofit>() with singleton {
                // The base URL comes from the yoga.api.url system property when that is set, and
                // otherwise from the built-in default. The untyped instance() here resolves the
                // OkHttpClient singleton.
                instance<Retrofit.Builder>().baseUrl(System.getProperty("yoga.api.url", "https://api.service.example/"))
                    .client(instance())
                    .addConverterFactory(BaseConverterFactory.create())
                    .build()
            }
            // Http logging print interceptor
            bind<Interceptor>(tag = LOG_TAG) with singleton {
                // Built once per container and attached below as a network interceptor, with debug
                // off and BASIC level.
                LoggingInterceptor().apply {
                    isDebug = false
                    level = Level.BASIC
                    type = 4
                    requestTag = "request"
                    responseTag = "response"
                }
            }
            // BasicAuth auth interceptor
            bind<Interceptor>(tag = AUTH_TAG) with singleton { BasicAuthInterceptor(instance()) }
            // Base OkHttpClient instance
            bind<OkHttpClient>() with singleton {
                instance<OkHttpClient.Builder>().apply {
                    connectTimeout(TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
                    readTimeout(TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
                    // As a network interceptor, the logger runs after the application-level auth
                    // interceptor. The requests it logs therefore already include what the auth
                    // interceptor added.
                    addNetworkInterceptor(instance<Interceptor>(tag = LOG_TAG))
                    // TODO 如存在接口无需授权 或者 非BasicAuth授权方案时，需对应修改此处的BasicAuth Interceptor处理逻辑
                    addInterceptor(instance<Interceptor>(tag = AUTH_TAG))
                    // Every check is handed to the platform's default hostname verifier.
                    hostnameVerifier(object : HostnameVerifier {
                        override fun verify(s: String?, sslSession: SSLSession?): Boolean {
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession)
                        }
                    })
                    // The trust manager is chosen by API level: MyX509 from Android N (API 24) up,
                    // MyX509Old below. The same instance goes to SSLHelper and to
                    // sslSocketFactory.
                    val trustManager: X509TrustManager =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) MyX509() else MyX509Old()
                    sslSocketFactory(SSLHelper.getSSLFactory(trustManager), trustManager)
                }.build()
            }
        }
    }
}

val httpClientModule: Kodein.Module
    get() = HTTP_CLIENT_MODULE

private val HTTP_CLIENT_MODULE =
    Kodein.Module(name = HTTP_CLIENT_MODULE_NAME, allowSilentOverride = false, init = HttpClientModuleBinding)
