package app.lorvizo.di

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.course.bean.MineBuyCourseListBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; this lets Kotlin callers call it as a suspend function.
suspend fun PurchasedCourseSource.fetchBuyCourseList(page: Int, pageSize: Int): Results<MineBuyCourseListBean> =
    suspendCoroutineUninterceptedOrReturn { fetchBuyCourseList(page, pageSize, it) }
