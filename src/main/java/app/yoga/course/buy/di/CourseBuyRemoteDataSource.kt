/*
 * Turns course purchase, payment, detail and order-status requests into calls on the injected
 * YogaService, and converts each response with toResults into a Results of the matching bean.
 * Methods that take arguments pack them into a Gson JsonObject, serialize it to a string and wrap
 * that as an OkHttp request body, while the pay list call sends no body. The class holds no state
 * besides the service, so its calls do not depend on one another.
 */
package app.yoga.course.buy.di

import app.util.toJson2
import app.util.toResults

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.YogaService
import cn.pelrinia.yoga.ui.mall.submit.bean.PaySignBean
import cn.pelrinia.yoga.ui.mine.order.payment.bean.OrderVerifyBean
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.CourseBuyBean
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.PayListBean
import cn.pelrinia.yoga.ui.yoga.course.detail.bean.CourseDetailBean

import com.google.gson.JsonObject

import com.dalnebex.architecture.core.base.repository.IRemoteDataSource

import okhttp3.RequestBody.Companion.toRequestBody

class CourseBuyRemoteDataSource(
    private val service: YogaService
) : IRemoteDataSource {
    /**
     * 购买课程
     */
    suspend fun toBuyCourseInternal(
        courseId: String,
        shareMemberId: String
    ): Results<CourseBuyBean> {
        val json = JsonObject()
        json.addProperty("courseId", courseId)
        json.addProperty("shareMemberId", shareMemberId)
        // toRequestBody is called without a media type, so the body is UTF-8 text with no
        // Content-Type of its own; the same holds in every method here that builds a body.
        val requestBody = json.toJson2().toRequestBody()
        return service.submitCourseOrder(requestBody).toResults()
    }

    /**
     * 发起支付
     */
    suspend fun toPayInternal(orderId: String, payType: String): Results<PaySignBean> {
        val json = JsonObject()
        json.addProperty("orderId", orderId)
        json.addProperty("payType", payType)
        val requestBody = json.toJson2().toRequestBody()
        return service.toPayCourse(requestBody).toResults()
    }

    /**
     * 课程详情
     */
    suspend fun fetchCourseDetailInternal(courseId: String): Results<CourseDetailBean> {
        val json = JsonObject()
        json.addProperty("courseId", courseId)
        val requestBody = json.toJson2().toRequestBody()
        return service.queryCourseDetailI(requestBody).toResults()
    }

    /**
     * 获取支付方式列表
     */
    suspend fun fetchPayListInternal(): Results<PayListBean> {
        return service.fetchPayList().toResults()
    }

    /**
     * 检测支付状态
     */
    suspend fun checkPayStatusInternal(orderId: String): Results<OrderVerifyBean> {
        val jsonObject = JsonObject()
        jsonObject.addProperty("orderId", orderId)
        // orderType is always the literal "1" here, and this body is serialized with
        // JsonObject.toString instead of toJson2.
        jsonObject.addProperty("orderType", "1")
        val toRequestBody = jsonObject.toString().toRequestBody()
        return service.checkPayStatus(toRequestBody).toResults()
    }

    /**
     * Only forwards to checkPayStatusInternal.
     */
    suspend fun checkPayStatus(orderId: String): Results<OrderVerifyBean> =
        checkPayStatusInternal(orderId)
}
