/*
 * Wraps order-related backend calls behind suspend functions that return Results. Each public
 * method only forwards to its Internal twin. The Internal twin builds a small JsonObject,
 * serializes it with toJson, turns the text into an OkHttp RequestBody and passes it to one
 * UserService call. It then converts the reply with toResults. The class keeps no state besides
 * the injected userService, so calls need no set order.
 */
package app.di.orderlist

import app.util.toJson
import app.util.toResults
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.order.bean.OrderCheckBean
import cn.pelrinia.yoga.ui.mine.order.bean.OrderListBean
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.PayListBean
import com.google.gson.JsonObject
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * userService is the only dependency and the sole route to the network. Every method here ends in
 * exactly one call on it.
 */
class OrderListRemoteDataSource(
    private val userService: UserService
) : IRemoteDataSource {
    suspend fun fetchOrderList(
        status: Int,
        pageNo: Int,
        pageSize: Int
    ): Results<OrderListBean> {
        return fetchOrderListInternal(status, pageNo, pageSize)
    }

    /**
     * Example: status 2, pageNo 1, pageSize 10 gives {"status":2,"pageNo":1,"pageSize":10}. Status
     * -1 with the same paging gives {"pageNo":1,"pageSize":10}.
     */
    suspend fun fetchOrderListInternal(
        status: Int,
        pageNo: Int,
        pageSize: Int
    ): Results<OrderListBean> {
        val options = JsonObject()
        // a status of -1 sends no status filter
        if (status != -1) options.addProperty("status", status)
        options.addProperty("pageNo", pageNo)
        options.addProperty("pageSize", pageSize)
        // toRequestBody is called without a media type, so the body carries none of its own.
        val requestBody = options.toJson().toRequestBody()
        return userService.fetchOrderList(requestBody).toResults()
    }


    suspend fun cancelOrder(
        orderId: Int
    ): Results<Any> {
        return cancelOrderInternal(orderId)
    }

    /**
     * The body is always the single field {"orderId": orderId}. The check, confirm, delete and
     * again-buy methods build the same shape and differ only in which UserService method they
     * call.
     */
    suspend fun cancelOrderInternal(
        orderId: Int
    ): Results<Any> {
        val options = JsonObject()
        options.addProperty("orderId", orderId)
        val requestBody = options.toJson().toRequestBody()
        return userService.cancelOrder(requestBody).toResults()
    }

    suspend fun checkOrderStatus(
        orderId: Int
    ): Results<OrderCheckBean> {
        return checkOrderStatusInternal(orderId)
    }

    suspend fun checkOrderStatusInternal(
        orderId: Int
    ): Results<OrderCheckBean> {
        val options = JsonObject()
        options.addProperty("orderId", orderId)
        val requestBody = options.toJson().toRequestBody()
        return userService.orderCheckOrder(requestBody).toResults()
    }

    suspend fun confirmReceipt(
        orderId: Int
    ): Results<Any> {
        return confirmReceiptInternal(orderId)
    }

    suspend fun confirmReceiptInternal(
        orderId: Int
    ): Results<Any> {
        val options = JsonObject()
        options.addProperty("orderId", orderId)
        val requestBody = options.toJson().toRequestBody()
        return userService.confirmReceipt(requestBody).toResults()
    }

    suspend fun deleteOrder(
        orderId: Int
    ): Results<Any> {
        return deleteOrderInternal(orderId)
    }

    suspend fun deleteOrderInternal(
        orderId: Int
    ): Results<Any> {
        val options = JsonObject()
        options.addProperty("orderId", orderId)
        val requestBody = options.toJson().toRequestBody()
        return userService.deleteOrder(requestBody).toResults()
    }

    suspend fun cancelGroupOrder(
        orderSn: String
    ): Results<Any> {
        return cancelGroupOrderInternal(orderSn)
    }

    /**
     * This hits the same userService.cancelOrder endpoint as cancelOrderInternal. The body is
     * keyed by the string orderSn instead, for example {"orderSn":"A1"} rather than {"orderId":5}.
     */
    suspend fun cancelGroupOrderInternal(
        orderSn: String
    ): Results<Any> {
        val options = JsonObject()
        options.addProperty("orderSn", orderSn)
        val requestBody = options.toJson().toRequestBody()
        return userService.cancelOrder(requestBody).toResults()
    }


    suspend fun fetchMallPayList(): Results<PayListBean> {
        return fetchMallPayListInternal()
    }

    /**
     * This is the only call here that builds no request body. The endpoint takes no parameters.
     */
    suspend fun fetchMallPayListInternal(): Results<PayListBean> {
        return userService.fetchMallPayList().toResults()
    }


    suspend fun againBuyShop(orderId: Int): Results<Any> {
        return againBuyShopInternal(orderId)
    }

    /**
     * The body matches the other orderId calls: {"orderId": orderId} sent to
     * userService.againBuyShop.
     */
    suspend fun againBuyShopInternal(orderId: Int): Results<Any> {
        val options = JsonObject()
        options.addProperty("orderId", orderId)
        val requestBody = options.toJson().toRequestBody()
        return userService.againBuyShop(requestBody).toResults()
    }
}
