/*
 * Exposes four payment calls as suspend functions: payment methods, an order's payment details, a
 * payment signature and order verification. Each one forwards to the PayRepository member of the
 * same name, passing the caller's continuation.
 */
package app.order.payment.di

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.submit.bean.PaySignBean
import cn.pelrinia.yoga.ui.mine.order.payment.bean.OrderPaymentBean
import cn.pelrinia.yoga.ui.mine.order.payment.bean.OrderVerifyBean
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.PayListBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun PayRepository.loadPayList(): Results<PayListBean> = suspendCoroutineUninterceptedOrReturn { loadPayList(it) }

suspend fun PayRepository.loadOrderPayment(orderId: String): Results<OrderPaymentBean> =
    suspendCoroutineUninterceptedOrReturn { loadOrderPayment(orderId, it) }

/**
 * orderId and payType are both Strings, so swapping them still compiles; keep this order.
 */
suspend fun PayRepository.signPayment(orderId: String, payType: String): Results<PaySignBean> =
    suspendCoroutineUninterceptedOrReturn { signPayment(orderId, payType, it) }

/**
 * Shares its name with verifyOrder in app.pay, but the receiver here is this package's
 * PayRepository.
 */
suspend fun PayRepository.verifyOrder(orderId: String): Results<OrderVerifyBean> =
    suspendCoroutineUninterceptedOrReturn { verifyOrder(orderId, it) }
