package app.afterSale.di

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.afterSale.bean.AfterSaleListBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun AfterSaleListRepository.getAfterSaleList(page: Int, size: Int, type: Int, status: String): Results<AfterSaleListBean> =
    suspendCoroutineUninterceptedOrReturn { getAfterSaleList(page, size, type, status, it) }
