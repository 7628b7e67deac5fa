/*
 * Fetches an order's express records from the server. It builds a JSON body holding the order id,
 * posts it through UserService and converts the reply into Results.
 */
package app.order.express.di

import app.util.toJson
import app.util.toResults
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.order.bean.OrderExpressListBean
import com.google.gson.JsonObject
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource as RemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 订单物流信息相关数据获取
 */
class ExpressInfoRemoteDataSource constructor(private val userService: UserService) : RemoteDataSource {

    suspend fun fetchExpressInfo(orderId: Int) = fetchExpressInfoInternal(orderId)

    /**
     * addProperty stores the id as a JSON number, so orderId 42 is sent as 42, not "42".
     */
    suspend fun fetchExpressInfoInternal(orderId: Int): Results<OrderExpressListBean> {
        val jsonObject = JsonObject()
        jsonObject.addProperty("orderId", orderId)

        // toRequestBody is called with no media type, so the body carries no content type of its
        // own.
        val body = jsonObject.toJson().toRequestBody()

        return userService.fetchOrderExpress(body).toResults()
    }
}
