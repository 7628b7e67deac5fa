/*
 * Wraps UserService calls for the user's appointment list, course order list and appointment
 * cancellation. Each suspend function packs its arguments into a JsonObject, serialises it with
 * toJson2 into an OkHttp request body, awaits the service call and converts the reply with
 * toResults. The class keeps no state besides the injected service.
 */
package app.course.data

import app.util.toJson2
import app.util.toResults
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.course.bean.MineAppointCourseListBean
import cn.pelrinia.yoga.ui.mine.course.bean.MineBuyCourseListBean
import com.google.gson.JsonObject
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody

class MineCourseListRemoteDataSource(private val userService: UserService) : IRemoteDataSource {

    /**
     * 用户预约课表列表
     * @param pageNo Int
     * @param pageSize Int
     * @return Results<MineAppointCourseListBean>
     */
    suspend fun fetchMineAppointCourseList(pageNo: Int, pageSize: Int): Results<MineAppointCourseListBean> {
        val json = JsonObject().run {
            addProperty("pageNo", pageNo)
            addProperty("pageSize", pageSize)
            // The run block returns this request body, so json holds the body, not the JsonObject;
            // pageNo 1 and pageSize 10 give the fields pageNo and pageSize with those values.
            toJson2().toRequestBody()
        }
        return userService.fetchMineAppointmentList(json).toResults()
    }

    /**
     * 用户课程订单列表
     * @param pageNo Int
     * @param pageSize Int
     * @return Results<MineBuyCourseListBean>
     */
    suspend fun fetchMineCourseList(pageNo: Int, pageSize: Int): Results<MineBuyCourseListBean> {
        val json = JsonObject().run {
            addProperty("pageNo", pageNo)
            addProperty("pageSize", pageSize)
            toJson2().toRequestBody()
        }
        // Same paging body as the appointment list, sent to the order endpoint instead.
        return userService.fetchOrderCourseList(json).toResults()
    }

    /**
     * 取消预约
     * @param courseScheduleId String
     * @return Results<Any>
     */
    suspend fun cancelReservationClass(courseScheduleId: String): Results<Any> {
        val json = JsonObject().run {
            addProperty("courseScheduleId", courseScheduleId)
            toJson2().toRequestBody()
        }
        return userService.cancelReservationClass(json).toResults()
    }

}
