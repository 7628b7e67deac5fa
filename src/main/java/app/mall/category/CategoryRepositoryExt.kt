package app.mall.category

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryRecContentWrapBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; this lets Kotlin callers call it as a suspend function.
suspend fun CategoryRepository.getCategoryRecContent(): Results<CategoryRecContentWrapBean> =
    suspendCoroutineUninterceptedOrReturn { getCategoryRecContent(it) }
