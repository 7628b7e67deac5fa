/*
 * Sends order requests for one order at a time and returns each reply as Results. Every public
 * method forwards to its Internal twin. That twin builds a fresh JsonObject holding one key,
 * serializes it with toJson2, turns the string into an OkHttp RequestBody and maps the service's
 * answer with toResults. Apart from the injected userService no state is kept, so the calls need
 * no particular order.
 */
package app.mine.order.detail.remote

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.order.bean.OrderCheckBean
import cn.pelrinia.yoga.ui.mine.order.bean.OrderDetailBean
import cn.pelrinia.yoga.ui.mine.order.bean.OrderExpressListBean

import com.google.gson.JsonObject

import app.util.toJson2
import app.util.toResults

import com.dalnebex.architecture.core.base.repository.IRemoteDataSource

import okhttp3.RequestBody.Companion.toRequestBody

/**
 * userService is the only field and carries every request made below.
 */
class OrderDetailRemoteDataSource(private val userService: UserService) : IRemoteDataSource {

    /**
     * 订单详情
     */
    suspend fun fetchOrderDetail(orderId: Int) = fetchOrderDetailInternal(orderId)

    /**
     * For orderId 42 the body is {"orderId":42}; toRequestBody() called with no arguments encodes
     * the string as UTF-8 and attaches no media type.
     */
    suspend fun fetchOrderDetailInternal(orderId: Int): Results<OrderDetailBean> {
        return userService.fetchOrderInfo(JsonObject().apply {
            addProperty("orderId", orderId)
        }.toJson2().toRequestBody()).toResults()
    }

    /**
     * 再次购买
     */
    suspend fun againBuyShop(orderId: Int) = againBuyShopInternal(orderId)

    suspend fun againBuyShopInternal(orderId: Int): Results<Any> {
        return userService.againBuyShop(JsonObject().apply {
            addProperty("orderId", orderId)
        }.toJson2().toRequestBody()).toResults()
    }

    /**
     * 删除订单
     */
    suspend fun deleteOrder(orderId: Int) = deleteOrderInternal(orderId)

    /**
     * The body has the same single-key shape as the detail request; only the service method
     * differs, and the reply is typed as Any.
     */
    suspend fun deleteOrderInternal(orderId: Int): Results<Any> {
        return userService.deleteOrder(JsonObject().apply {
            addProperty("orderId", orderId)
        }.toJson2().toRequestBody()).toResults()
    }

    /**
     * 取消订单
     */
    suspend fun cancelOrder(orderId: Int) = cancelOrderInternal(orderId)

    suspend fun cancelOrderInternal(orderId: Int): Results<Any> {
        return userService.cancelOrder(JsonObject().apply {
            addProperty("orderId", orderId)
        }.toJson2().toRequestBody()).toResults()
    }

    /**
     * 取消拼团订单
     */
    suspend fun cancelGroupOrder(orderSn: String) = cancelGroupOrderInternal(orderSn)

    /**
     * Calls the same userService.cancelOrder as cancelOrderInternal, but keys the body by
     * "orderSn" with a String value, e.g. {"orderSn":"A1"}, rather than a numeric orderId.
     */
    suspend fun cancelGroupOrderInternal(orderSn: String): Results<Any> {
        return userService.cancelOrder(JsonObject().apply {
            addProperty("orderSn", orderSn)
        }.toJson2().toRequestBody()).toResults()
    }

    /**
     * 确认收货
     */
    suspend fun confirmReceipt(orderId: Int) = confirmReceiptInternal(orderId)

    suspend fun confirmReceiptInternal(orderId: Int): Results<Any> {
        return userService.confirmReceipt(JsonObject().apply {
            addProperty("orderId", orderId)
        }.toJson2().toRequestBody()).toResults()
    }

    /**
     * 检测付款状态
     */
    suspend fun checkOrderStatus(orderId: Int) = checkOrderStatusInternal(orderId)

    /**
     * The reply is typed as OrderCheckBean rather than Any, so callers get parsed data back.
     */
    suspend fun checkOrderStatusInternal(orderId: Int): Results<OrderCheckBean>{
        return userService.orderCheckOrder(JsonObject().apply {
            addProperty("orderId", orderId)
        }.toJson2().toRequestBody()).toResults()
    }

    /**
     * 订单物流信息
     */
    suspend fun fetchOrderExpress(orderId: Int) = fetchOrderExpressInternal(orderId)

    /**
     * The orderId body is built as in the other calls; the reply is typed as OrderExpressListBean.
     */
    suspend fun fetchOrderExpressInternal(orderId: Int): Results<OrderExpressListBean>{
        return userService.fetchOrderExpress(JsonObject().apply {
            addProperty("orderId", orderId)
        }.toJson2().toRequestBody()).toResults()
    }
}
