package app.home.category

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.home.bean.HomeCategoryListBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; this lets Kotlin callers call it as a suspend function.
suspend fun HomeCategoryRepository.getHomeCategoryList(type: String, page: Int, count: Int): Results<HomeCategoryListBean> =
    suspendCoroutineUninterceptedOrReturn { getHomeCategoryList(type, page, count, it) }
