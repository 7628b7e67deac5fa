/*
 * Turns seven order-tracking calls of OrderTrackingSource into suspend functions: logistics by
 * order number, check status, receipt confirmation, deletion, order detail, the express list and
 * tracking. Each one passes its id and the caller's continuation to the member of the same name.
 * It yields that member's Results, either returned at once or delivered when the continuation is
 * resumed.
 */
package app.mine.order.detail.remote

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.order.bean.OrderCheckBean
import cn.pelrinia.yoga.ui.mine.order.bean.OrderDetailBean
import cn.pelrinia.yoga.ui.mine.order.bean.OrderExpressListBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun OrderTrackingSource.fetchLogisticsByNo(orderNo: String): Results<Any> =
    suspendCoroutineUninterceptedOrReturn { fetchLogisticsByNo(orderNo, it) }

/**
 * Only fetchLogisticsByNo takes a String; every other call here keys on the Int orderId.
 */
suspend fun OrderTrackingSource.fetchOrderCheckStatus(orderId: Int): Results<OrderCheckBean> =
    suspendCoroutineUninterceptedOrReturn { fetchOrderCheckStatus(orderId, it) }

/**
 * Yields Results<Any>, so a caller learns success or failure but gets no typed body.
 */
suspend fun OrderTrackingSource.confirmOrderReceipt(orderId: Int): Results<Any> =
    suspendCoroutineUninterceptedOrReturn { confirmOrderReceipt(orderId, it) }

suspend fun OrderTrackingSource.deleteOrderRecord(orderId: Int): Results<Any> =
    suspendCoroutineUninterceptedOrReturn { deleteOrderRecord(orderId, it) }

/**
 * Separate from OrderDetailSource.fetchOrderDetail, because the receiver type selects which
 * extension runs.
 */
suspend fun OrderTrackingSource.fetchOrderDetail(orderId: Int): Results<OrderDetailBean> =
    suspendCoroutineUninterceptedOrReturn { fetchOrderDetail(orderId, it) }

suspend fun OrderTrackingSource.fetchExpressList(orderId: Int): Results<OrderExpressListBean> =
    suspendCoroutineUninterceptedOrReturn { fetchExpressList(orderId, it) }

suspend fun OrderTrackingSource.fetchOrderTracking(orderId: Int): Results<Any> =
    suspendCoroutineUninterceptedOrReturn { fetchOrderTracking(orderId, it) }
