/*
 * Wraps the user's appointed and bought course lists and a reservation cancel as suspend
 * functions. Each hands the caller's continuation to the matching Java method and suspends only if
 * that method returns COROUTINE_SUSPENDED.
 */
package app.course.data

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.course.bean.MineAppointCourseListBean
import cn.pelrinia.yoga.ui.mine.course.bean.MineBuyCourseListBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun CourseRepository.getAppointCourseList(page: Int, size: Int): Results<MineAppointCourseListBean> =
    suspendCoroutineUninterceptedOrReturn { getAppointCourseList(page, size, it) }

suspend fun CourseRepository.getBuyCourseList(page: Int, size: Int): Results<MineBuyCourseListBean> =
    suspendCoroutineUninterceptedOrReturn { getBuyCourseList(page, size, it) }

/**
 * Has the same name and signature as CourseScheduleRepository.cancelReservationClass; the imports
 * and the receiver type pick which one is called.
 */
suspend fun CourseRepository.cancelReservationClass(id: String): Results<Any> =
    suspendCoroutineUninterceptedOrReturn { cancelReservationClass(id, it) }
