package app.course.detail.di

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.yoga.course.detail.bean.CourseDetailBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun CourseDetailRepository.fetchCourseInfo(courseId: String): Results<CourseDetailBean> =
    suspendCoroutineUninterceptedOrReturn { fetchCourseInfo(courseId, it) }

suspend fun CourseDetailRepository.lorviZo(courseId: String): Results<Any> =
    suspendCoroutineUninterceptedOrReturn { lorviZo(courseId, it) }

suspend fun CourseDetailRepository.cancelLorviZo(courseId: String): Results<Any> =
    suspendCoroutineUninterceptedOrReturn { cancelLorviZo(courseId, it) }
