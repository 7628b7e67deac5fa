/*
 * Sends appointment requests for a course schedule: fetching detail, booking group or private
 * classes, and cancelling. Each method packs its arguments into a Gson JsonObject under fixed
 * field names, serialises it with toJson2, turns that into an OkHttp body and passes it to the
 * matching YogaService suspend call. The reply is then wrapped by toResults. The class holds no
 * state beyond the service, so calls can come in any order.
 */
package app.appointment.detail

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.YogaService
import cn.pelrinia.yoga.ui.yoga.appointment.bean.CourseScheduleDetailBean
import app.util.toJson2
import app.util.toResults
import com.google.gson.JsonObject
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody

class AppointmentDetailRemoteDataSource(
    val yogaService: YogaService,
) : IRemoteDataSource {

    /**
     * Both ids go into the body as strings under their own keys, and the reply is typed as a
     * CourseScheduleDetailBean result.
     */
    suspend fun fetchAppointmentDetail(courseScheduleId: String,
                                       courseId: String) : Results<CourseScheduleDetailBean> {
        val jsonObject = JsonObject().apply {
            addProperty("courseScheduleId", courseScheduleId)
            addProperty("courseId", courseId)
        }
        // String.toRequestBody() with no argument encodes the JSON as UTF-8 and sets no media type
        // on the body.
        return yogaService.queryCourseScheduleDetailI(jsonObject.toJson2().toRequestBody()).toResults()
    }

    /**
     * Books a group class. qty goes in as a JSON number and the other values as JSON strings, and
     * the result payload is left untyped as Any.
     */
    suspend fun reservationGroupClass(courseScheduleId: String,
                                       memberCardId: String,
                                      appointRemark: String,
                                      qty: Int) : Results<Any> {
        val jsonObject = JsonObject().apply {
            addProperty("courseScheduleId", courseScheduleId)
            addProperty("memberCardId", memberCardId)
            addProperty("appointRemark", appointRemark)
            addProperty("qty", qty)
        }
        return yogaService.reservationGroupClass(jsonObject.toJson2().toRequestBody()).toResults()
    }

    /**
     * Books a private class with the card, remark, oprType and the two date strings. It is sent as
     * its own request body to a separate endpoint from the group booking.
     */
    suspend fun reservationPrivateClass(courseScheduleId: String,
                                      memberCardId: String,
                                      appointRemark: String,
                                        oprType: Int,
                                        date: String,
                                      beginDate: String) : Results<Any> {
        val jsonObject = JsonObject().apply {
            addProperty("courseScheduleId", courseScheduleId)
            addProperty("memberCardId", memberCardId)
            addProperty("appointRemark", appointRemark)
            addProperty("oprType", oprType)
            addProperty("date", date)
            addProperty("beginDate", beginDate)
        }
        return yogaService.reservationPrivateClass(jsonObject.toJson2().toRequestBody()).toResults()
    }

    /**
     * Cancelling needs only the schedule id. Nothing identifies the member or card in the body.
     */
    suspend fun cancelReservationClass(courseScheduleId: String,
                                      ) : Results<Any> {
        val jsonObject = JsonObject().apply {
            addProperty("courseScheduleId", courseScheduleId)
        }
        return yogaService.cancelReservationClass(jsonObject.toJson2().toRequestBody()).toResults()
    }
}
