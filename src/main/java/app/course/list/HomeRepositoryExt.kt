package app.course.list

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.entity.BannerWarpBean
import cn.pelrinia.yoga.ui.yoga.main.bean.CourseListBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun HomeRepository.getCourseList(page: Int, pageSize: Int): Results<CourseListBean> =
    suspendCoroutineUninterceptedOrReturn { getCourseList(page, pageSize, it) }

suspend fun HomeRepository.getBannerList(value: String): Results<BannerWarpBean> =
    suspendCoroutineUninterceptedOrReturn { getBannerList(value, it) }
