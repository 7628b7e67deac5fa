/*
 * Sends course requests to YogaService. Each method builds a JSON object holding only the courseId
 * and serializes it with toJson2 into a request body. It then calls one service endpoint and
 * converts the response with toResults.
 */
package app.course.detail.di

import app.util.toJson2
import app.util.toResults
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource as DataSource
import cn.pelrinia.yoga.data.http.api.YogaService
import cn.pelrinia.yoga.ui.yoga.course.detail.bean.CourseDetailBean
import com.google.gson.JsonObject
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 课程详情远程数据源
 */
class CourseDetailRemoteDataSource(private val yogaService: YogaService) : DataSource {
    suspend fun fetchCourseDetailInternal(courseId: String) =
        JsonObject().run {
            addProperty("courseId", courseId)
            // Inside run the new JsonObject is the receiver, so addProperty and toJson2 act on it.
            yogaService.queryCourseDetailI(body = toJson2().toRequestBody()).toResults<CourseDetailBean>()
        }

    suspend fun lorviZoInternal(courseId: String) =
        JsonObject().run {
            addProperty("courseId", courseId)
            // Collect and cancel results carry no typed payload, so they are read as Any.
            yogaService.lorviZo(body = toJson2().toRequestBody()).toResults<Any>()
        }

    suspend fun cancelLorviZoInternal(courseId: String) =
        JsonObject().run {
            addProperty("courseId", courseId)
            // Mirrors lorviZoInternal, sending the same body to the cancel endpoint.
            yogaService.cancelLorviZo(body = toJson2().toRequestBody()).toResults<Any>()
        }
}
