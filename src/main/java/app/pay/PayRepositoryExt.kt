package app.pay

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.submit.bean.PaySignBean
import cn.pelrinia.yoga.ui.mine.order.payment.bean.OrderVerifyBean
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.PayListBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun PayRepository.getPayList(): Results<PayListBean> = suspendCoroutineUninterceptedOrReturn { getPayList(it) }

suspend fun PayRepository.getPaySign(orderNo: String, paymentGateway: String): Results<PaySignBean> =
    suspendCoroutineUninterceptedOrReturn { getPaySign(orderNo, paymentGateway, it) }

suspend fun PayRepository.verifyOrder(orderNo: String): Results<OrderVerifyBean> =
    suspendCoroutineUninterceptedOrReturn { verifyOrder(orderNo, it) }
