/*
 * Exposes order listing, cancelling, checking, receipt, deletion, lookup by number, payment
 * methods and status as suspend functions. Each forwards its arguments and the caller's
 * continuation to the same-named Java method and returns its value. The caller is suspended only
 * when that value is COROUTINE_SUSPENDED, and nothing is cached between calls.
 */
package app.di.orderlist

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.order.bean.OrderCheckBean
import cn.pelrinia.yoga.ui.mine.order.bean.OrderListBean
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.PayListBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun OrderSource.fetchOrderList(status: Int, page: Int, pageSize: Int): Results<OrderListBean> =
    suspendCoroutineUninterceptedOrReturn { fetchOrderList(status, page, pageSize, it) }

suspend fun OrderSource.cancelOrder(orderId: Int): Results<Any> =
    suspendCoroutineUninterceptedOrReturn { cancelOrder(orderId, it) }

suspend fun OrderSource.fetchOrderCheck(orderId: Int): Results<OrderCheckBean> =
    suspendCoroutineUninterceptedOrReturn { fetchOrderCheck(orderId, it) }

suspend fun OrderSource.confirmReceipt(orderId: Int): Results<Any> =
    suspendCoroutineUninterceptedOrReturn { confirmReceipt(orderId, it) }

suspend fun OrderSource.deleteOrder(orderId: Int): Results<Any> =
    suspendCoroutineUninterceptedOrReturn { deleteOrder(orderId, it) }

/**
 * Looks up by the String order number, unlike the other calls here, which take the Int order id.
 */
suspend fun OrderSource.fetchOrderByNo(orderNo: String): Results<Any> =
    suspendCoroutineUninterceptedOrReturn { fetchOrderByNo(orderNo, it) }

/**
 * Takes no arguments, so the continuation is the only parameter passed on.
 */
suspend fun OrderSource.fetchPayList(): Results<PayListBean> =
    suspendCoroutineUninterceptedOrReturn { fetchPayList(it) }

suspend fun OrderSource.fetchOrderStatus(orderId: Int): Results<Any> =
    suspendCoroutineUninterceptedOrReturn { fetchOrderStatus(orderId, it) }
