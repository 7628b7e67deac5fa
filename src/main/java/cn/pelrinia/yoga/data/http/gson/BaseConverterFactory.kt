package cn.pelrinia.yoga.data.http.gson

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Reads every JSON reply into the service method's return type with Gson. Request bodies are
 * built by the callers as RequestBody, which Retrofit sends as is.
 */
class BaseConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        val adapter = gson.getAdapter(TypeToken.get(type))
        return Converter<ResponseBody, Any?> { body -> body.use { adapter.read(gson.newJsonReader(it.charStream())) } }
    }

    companion object {
        @JvmStatic
        fun create(gson: Gson = Gson()): BaseConverterFactory = BaseConverterFactory(gson)
    }
}
