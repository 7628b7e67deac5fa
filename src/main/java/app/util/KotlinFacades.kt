package app.util

import android.widget.ImageView
import cn.pelrinia.yoga.base.BaseResult
import cn.pelrinia.yoga.base.Results
import org.json.JSONObject

// Kotlin names for the Java facades ExtrasKt, ImageViewKt, GsonKt and ResultsKt, as extensions
// and as plain functions.

fun <T> createExtra(key: String, defaultValue: T): ExtraDelegate<T> = ExtrasKt.createExtra(key, defaultValue)

fun <T> createExtra(key: String): ExtraDelegate<T?> = ExtrasKt.createExtra<T?>(key, null)

infix fun ImageView.setImageUrl(url: String?) = ImageViewKt.setImageUrl(this, url)

@JvmName("setImageUrlOf")
fun setImageUrl(view: ImageView, url: String?) = ImageViewKt.setImageUrl(view, url)

fun <T> T.toJson(): String = GsonKt.toJson(this)

/** A request body's JSON text: org.json objects print themselves, the rest goes through Gson. */
fun Any.toJson2(): String = if (this is JSONObject) toString() else toJson()

@JvmName("toJson2Of")
fun toJson2(any: Any): String = any.toJson2()

fun <T> BaseResult<T>.toResults(): Results<T> = ResultsKt.toResults(this)

@JvmName("toResultsOf")
fun <T> toResults(result: BaseResult<T>): Results<T> = ResultsKt.toResults(result)
