/*
 * Exposes LiveRepository's pay list, live-room order, payment signing and order verification calls
 * as suspend functions. Each one passes the caller's continuation to the repository. The
 * repository then either returns the result directly or returns COROUTINE_SUSPENDED and resumes
 * the continuation later.
 */
package app.yoga.live.remote

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.submit.bean.PaySignBean
import cn.pelrinia.yoga.ui.mine.order.payment.bean.OrderVerifyBean
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.PayListBean
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveOrderBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun LiveRepository.fetchPayList(): Results<PayListBean> = suspendCoroutineUninterceptedOrReturn { fetchPayList(it) }

suspend fun LiveRepository.fetchLiveOrder(liveRoomId: String): Results<LiveOrderBean> =
    suspendCoroutineUninterceptedOrReturn { fetchLiveOrder(liveRoomId, it) }

suspend fun LiveRepository.signPay(orderId: String, payType: String): Results<PaySignBean> =
    suspendCoroutineUninterceptedOrReturn { signPay(orderId, payType, it) }

suspend fun LiveRepository.verifyOrder(orderId: String): Results<OrderVerifyBean> =
    suspendCoroutineUninterceptedOrReturn { verifyOrder(orderId, it) }
