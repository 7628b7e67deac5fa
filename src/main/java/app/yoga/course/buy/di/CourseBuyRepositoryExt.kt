/*
 * Exposes CourseBuyRepository's course detail, pay list, purchase, payment signing and order
 * verification calls as suspend functions. Each wrapper hands the caller's continuation to the
 * repository method and passes on whatever that method returns. If it returns COROUTINE_SUSPENDED,
 * the caller waits until the repository resumes the continuation. Any other value is taken as the
 * result at once.
 */
package app.yoga.course.buy.di

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.submit.bean.PaySignBean
import cn.pelrinia.yoga.ui.mine.order.payment.bean.OrderVerifyBean
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.PayListBean
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.CourseBuyBean
import cn.pelrinia.yoga.ui.yoga.course.detail.bean.CourseDetailBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun CourseBuyRepository.fetchCourseDetail(courseId: String): Results<CourseDetailBean> =
    suspendCoroutineUninterceptedOrReturn { fetchCourseDetail(courseId, it) }

suspend fun CourseBuyRepository.fetchPayList(): Results<PayListBean> = suspendCoroutineUninterceptedOrReturn { fetchPayList(it) }

/**
 * courseId and shareMemberId are passed on as given, with no check for empty strings.
 */
suspend fun CourseBuyRepository.buyCourse(courseId: String, shareMemberId: String): Results<CourseBuyBean> =
    suspendCoroutineUninterceptedOrReturn { buyCourse(courseId, shareMemberId, it) }

suspend fun CourseBuyRepository.signPay(orderId: String, payType: String): Results<PaySignBean> =
    suspendCoroutineUninterceptedOrReturn { signPay(orderId, payType, it) }

suspend fun CourseBuyRepository.verifyOrder(orderId: String): Results<OrderVerifyBean> =
    suspendCoroutineUninterceptedOrReturn { verifyOrder(orderId, it) }
