package cn.pelrinia.yoga.data.http.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads Int, Long and Double fields that the server may send as strings, as "" or as null:
 * anything that is not a number reads as 0.
 */
class IntTypeAdapter : JsonDeserializer<Number> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Number {
        val text = if (json.isJsonPrimitive) json.asString.trim() else ""
        return when (typeOfT) {
            Long::class.java, Long::class.javaObjectType -> text.toLongOrNull() ?: text.toDoubleOrNull()?.toLong() ?: 0L
            Double::class.java, Double::class.javaObjectType -> text.toDoubleOrNull() ?: 0.0
            else -> text.toIntOrNull() ?: text.toDoubleOrNull()?.toInt() ?: 0
        }
    }
}
