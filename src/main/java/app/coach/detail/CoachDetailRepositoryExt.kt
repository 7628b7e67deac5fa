/*
 * Exposes coach detail, the coach's paged images, videos and courses, the user info and the
 * reviews as suspend functions. Each forwards its arguments and the caller's continuation, not
 * intercepted, to the same-named Java method. It returns that method's value directly and stays
 * suspended only when the value is COROUTINE_SUSPENDED.
 */
package app.coach.detail

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.main.bean.UserInfoBean
import cn.pelrinia.yoga.ui.yoga.coach.detail.bean.CoachDetailBean
import cn.pelrinia.yoga.ui.yoga.coach.detail.bean.CoachDetailImageListBean
import cn.pelrinia.yoga.ui.yoga.coach.detail.bean.CoachDetailVideoListBean
import cn.pelrinia.yoga.ui.yoga.main.bean.CourseListBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun CoachDetailRepository.getCoachDetail(id: String): Results<CoachDetailBean> =
    suspendCoroutineUninterceptedOrReturn { getCoachDetail(id, it) }

/**
 * id, page and pageSize go on unchanged; no paging bounds are checked here.
 */
suspend fun CoachDetailRepository.getCoachDetailImages(id: String, page: Int, pageSize: Int): Results<CoachDetailImageListBean> =
    suspendCoroutineUninterceptedOrReturn { getCoachDetailImages(id, page, pageSize, it) }

suspend fun CoachDetailRepository.getCoachDetailVideos(id: String, page: Int, pageSize: Int): Results<CoachDetailVideoListBean> =
    suspendCoroutineUninterceptedOrReturn { getCoachDetailVideos(id, page, pageSize, it) }

suspend fun CoachDetailRepository.getCourseList(id: String, page: Int, pageSize: Int): Results<CourseListBean> =
    suspendCoroutineUninterceptedOrReturn { getCourseList(id, page, pageSize, it) }

suspend fun CoachDetailRepository.getUserInfo(): Results<UserInfoBean> = suspendCoroutineUninterceptedOrReturn { getUserInfo(it) }

/**
 * first and second are both Strings, so their order must match the Java method's.
 */
suspend fun CoachDetailRepository.getCoachReviews(first: String, second: String, value: Int): Results<Any> =
    suspendCoroutineUninterceptedOrReturn { getCoachReviews(first, second, value, it) }
