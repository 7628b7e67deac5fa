/*
 * Wraps three yoga service calls in suspend functions and turns each raw response into a Results
 * value with toResults. Each public fetch method simply delegates to its Internal counterpart. The
 * sign and status requests build a Gson JsonObject by hand and send its JSON string as the request
 * body, while the pay list call takes no input.
 */
package app.pay

import app.util.toResults
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.ServiceManager
import cn.pelrinia.yoga.ui.mall.submit.bean.PaySignBean
import cn.pelrinia.yoga.ui.mine.order.payment.bean.OrderVerifyBean
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.PayListBean
import com.google.gson.JsonObject
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody

class GroupBuyPayRemoteDataSource(val serviceManager: ServiceManager) : IRemoteDataSource {

    suspend fun fetchPayList(): Results<PayListBean> = fetchPayListListInternal()

    suspend fun fetchPayListListInternal(): Results<PayListBean> {
        // The value held in parameters is the raw service response, not request data.
        val parameters = serviceManager.yogaService.fetchPayList()
        return parameters.toResults()
    }

    suspend fun fetchGroupBuyPaySign(orderId: String, payType: String): Results<PaySignBean> =
        getGroupBuyPaySignInternal(orderId, payType)

    suspend fun getGroupBuyPaySignInternal(
        orderId: String,
        payType: String
    ): Results<PaySignBean> {
        val jsonObject = JsonObject()
        jsonObject.addProperty("orderId", orderId)
        jsonObject.addProperty("payType", payType)
        // String.toRequestBody with no media type encodes the JSON as UTF-8 and attaches no
        // Content-Type header.
        val parameters = jsonObject.toString().toRequestBody()
        val toResults = serviceManager.yogaService.fetchGroupBuyPaySign(parameters).toResults()
        return toResults
    }

    suspend fun fetchPayStatus(orderId: String): Results<OrderVerifyBean> =
        checkPayStatusInternal(orderId)

    suspend fun checkPayStatusInternal(
        orderId: String
    ): Results<OrderVerifyBean> {
        val jsonObject = JsonObject()
        jsonObject.addProperty("orderId", orderId)
        // Order type is always "3" for group-buy orders
        jsonObject.addProperty("orderType", "3")
        // This body is built the same way as the sign request, with orderId and orderType as its
        // only two properties.
        val parameters = jsonObject.toString().toRequestBody()
        val toResults = serviceManager.yogaService.checkPayStatus(parameters).toResults()
        return toResults
    }
}
