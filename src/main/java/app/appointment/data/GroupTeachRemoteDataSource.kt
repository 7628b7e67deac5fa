/*
 * Builds JSON request bodies for listing course schedules and for checking, making or cancelling
 * reservations, then sends each through the injected YogaService and wraps the response with
 * toResults. Each public method only forwards its arguments to an Internal twin, which does the
 * work. The listing call uses org.json's JSONObject serialized with toString, while the other
 * calls use Gson's JsonObject serialized through toJson2. No state is held between calls besides
 * the service.
 */
package app.appointment.data

import app.util.toJson2
import app.util.toResults
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource as DataSource
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.YogaService
import cn.pelrinia.yoga.ui.yoga.appointment.bean.CourseScheduleListBean
import com.google.gson.JsonObject
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class GroupTeachRemoteDataSource(
    private val yogaService: YogaService
) : DataSource {
    suspend fun fetchCourseList(officeId :String,type:String,schoolDate:String,pageNo:Int,pageSize:Int) = fetchCourseListInternal(officeId,type,schoolDate,pageNo,pageSize)
    suspend fun fetchCourseListInternal(officeId :String,type:String,schoolDate:String,pageNo:Int,pageSize:Int): Results<CourseScheduleListBean> {
        var jsonObject = JSONObject()
        jsonObject.put("officeId",officeId)
        // The string is mapped to a numeric code: "group" sends 0, "minGroup" sends 2, and any
        // other value, including an empty string, sends 1. For example, type "private" yields
        // "type":1.
        if(type=="group"){
            jsonObject.put("type",0)
        }else if (type=="minGroup"){
            jsonObject.put("type",2)
        }else{
            jsonObject.put("type",1)
        }
        jsonObject.put("schoolDate",schoolDate)
        jsonObject.put("pageNo",pageNo)
        jsonObject.put("pageSize",pageSize)
        // No media type is passed, so OkHttp builds the body with a null content type.
        val requestBody = jsonObject.toString().toRequestBody()
        return yogaService.fetchScheduleCourseList(requestBody).toResults()
    }

    suspend fun queryIsAppointment(courseId: String) = queryIsAppointmentInternal(courseId)
    /**
     * The response payload is left untyped as Any?, so callers read only the Results outcome.
     */
    suspend fun queryIsAppointmentInternal(courseId: String): Results<Any?> {
        var jsonObject = JsonObject()
        jsonObject.addProperty("courseId",courseId)
        val requestBody = toJson2(jsonObject).toRequestBody()
        return yogaService.queryIsAppointment(requestBody).toResults()
    }

    suspend fun reservationGroupClass(courseScheduleId:String) = reservationGroupClassInternal(courseScheduleId)
    suspend fun reservationGroupClassInternal(courseScheduleId:String): Results<Any?> {
        var jsonObject = JsonObject()
        jsonObject.addProperty("courseScheduleId",courseScheduleId)
        val requestBody = toJson2(jsonObject).toRequestBody()
        return yogaService.reservationGroupClass(requestBody).toResults()
    }

    suspend fun reservationPrivateClass(courseScheduleId:String) = reservationPrivateClassInternal(courseScheduleId)
    suspend fun reservationPrivateClassInternal(courseScheduleId:String): Results<Any?> {
        var jsonObject = JsonObject()
        jsonObject.addProperty("courseScheduleId",courseScheduleId)
        val requestBody = toJson2(jsonObject).toRequestBody()
        return yogaService.reservationPrivateClass(requestBody).toResults()
    }

    suspend fun cancelReservationClass(courseScheduleId:String) = cancelReservationClassInternal(courseScheduleId)
    /**
     * This sends the same single-field courseScheduleId body as both reservation calls and differs
     * from them only in the service endpoint.
     */
    suspend fun cancelReservationClassInternal(courseScheduleId:String): Results<Any?> {
        var jsonObject = JsonObject()
        jsonObject.addProperty("courseScheduleId",courseScheduleId)
        val requestBody = toJson2(jsonObject).toRequestBody()
        return yogaService.cancelReservationClass(requestBody).toResults()
    }
}
