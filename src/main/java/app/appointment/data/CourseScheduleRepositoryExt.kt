/*
 * Turns three course-schedule calls into suspend functions by handing the caller's continuation
 * straight to the matching Java method. Its return value, or the value it later resumes with,
 * becomes the Results.
 */
package app.appointment.data

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.yoga.appointment.bean.CourseScheduleListBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun CourseScheduleRepository.getCourseSchedules(
    first: String, second: String, third: String, page: Int, pageSize: Int
): Results<CourseScheduleListBean> =
    suspendCoroutineUninterceptedOrReturn { getCourseSchedules(first, second, third, page, pageSize, it) }

suspend fun CourseScheduleRepository.getCoachSchedule(id: String): Results<Any> =
    suspendCoroutineUninterceptedOrReturn { getCoachSchedule(id, it) }

/**
 * Has the same name and signature as CourseRepository.cancelReservationClass; the receiver type
 * decides which one is called.
 */
suspend fun CourseScheduleRepository.cancelReservationClass(id: String): Results<Any> =
    suspendCoroutineUninterceptedOrReturn { cancelReservationClass(id, it) }
