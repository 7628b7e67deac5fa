/*
 * Fetches order payment data by posting small JSON bodies to the user and mall services and
 * wrapping each reply as a Results value. Every public suspend function just forwards to a private
 * counterpart. That counterpart builds a JsonObject, turns it into an OkHttp request body, calls
 * one endpoint through ServiceManager and maps the response with toResults. No state is kept
 * between calls beyond the injected ServiceManager.
 */
package app.order.payment.di

import com.dalnebex.architecture.core.base.repository.IRemoteDataSource as DataSource
import app.util.toJson
import app.util.toResults
import cn.pelrinia.yoga.data.http.ServiceManager
import cn.pelrinia.yoga.ui.mall.submit.bean.PaySignBean
import cn.pelrinia.yoga.ui.mine.order.payment.bean.OrderPaymentBean
import cn.pelrinia.yoga.ui.mine.order.payment.bean.OrderVerifyBean
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.PayListBean
import cn.pelrinia.yoga.base.Results
import com.google.gson.JsonObject
import okhttp3.RequestBody.Companion.toRequestBody

//远程数据层
class OrderPaymentRemoteDataSource(private val serviceManager: ServiceManager) : DataSource {
    //获取Mall支付列表
    suspend fun fetchMallPayList() = fetchMallPayListInternal()

    //获取订单取消时间
    suspend fun getOrderCloseTime(orderSn: String) = getOrderCloseTimeInternal(orderSn)

    //Mall获取支付签名
    suspend fun getMallPaySign(orderId: String, payType: String) =
        getMallPaySignInternal(orderId, payType)

    //检查支付状态
    suspend fun checkPayStatus(orderId: String) = checkPayStatusInternal(orderId)

    //获取Mall支付列表
    private suspend fun fetchMallPayListInternal(): Results<PayListBean> {
        val response =
            serviceManager.userService.fetchMallPayList()
        return response.toResults()
    }

    //获取订单取消时间
    private suspend fun getOrderCloseTimeInternal(orderSn: String): Results<OrderPaymentBean> {
        val map = JsonObject().apply {
            addProperty("orderSn", orderSn)
        }
        // This body is serialized with the toJson helper, while the other bodies use
        // JsonObject.toString. No media type is passed to toRequestBody.
        val body = map.toJson().toRequestBody()
        val response = serviceManager.userService.getOrderCloseTime(body = body)
        return response.toResults()
    }

    //Mall获取支付签名
    private suspend fun getMallPaySignInternal(
        orderId: String,
        payType: String
    ): Results<PaySignBean> {
        val map = JsonObject().apply {
            addProperty("orderId", orderId)
            addProperty("payType", payType)
        }
        // For orderId "A1" and payType "2", the body text is {"orderId":"A1","payType":"2"}.
        val body = map.toString().toRequestBody()
        val response = serviceManager.mallService.getMallPaySign(body = body)
        return response.toResults()
    }

    //检查支付状态
    private suspend fun checkPayStatusInternal(orderId: String): Results<OrderVerifyBean> {
        val map = JsonObject().apply {
            addProperty("orderId", orderId)
        }
        val body = map.toString().toRequestBody()
        // Goes through mallService, as the pay sign call does, while the pay list and close time
        // calls use userService.
        val response = serviceManager.mallService.checkPayStatus(body = body)
        return response.toResults()
    }
}
