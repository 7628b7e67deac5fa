/*
 * Turns four schedule-detail queries into suspend functions. Each forwards its arguments and the
 * caller's continuation, in order, to the same-named Java method. A COROUTINE_SUSPENDED return
 * leaves the caller suspended until resumed; any other return is the result.
 */
package app.appointment.detail

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.yoga.appointment.bean.CourseScheduleDetailBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun CourseScheduleDetailRepository.getCourseScheduleDetail(first: String, second: String): Results<CourseScheduleDetailBean> =
    suspendCoroutineUninterceptedOrReturn { getCourseScheduleDetail(first, second, it) }

suspend fun CourseScheduleDetailRepository.searchCourseSchedules(first: String, second: String, third: String, value: Int): Results<Any> =
    suspendCoroutineUninterceptedOrReturn { searchCourseSchedules(first, second, third, value, it) }

/**
 * The five String arguments and the Int go on by position, so first through fifth must keep the
 * Java method's order. Mixing them up still compiles.
 */
suspend fun CourseScheduleDetailRepository.getFilteredCourseSchedules(
    first: String, second: String, third: String, value: Int, fourth: String, fifth: String
): Results<Any> = suspendCoroutineUninterceptedOrReturn { getFilteredCourseSchedules(first, second, third, value, fourth, fifth, it) }

suspend fun CourseScheduleDetailRepository.getCourseScheduleSummary(id: String): Results<Any> =
    suspendCoroutineUninterceptedOrReturn { getCourseScheduleSummary(id, it) }
