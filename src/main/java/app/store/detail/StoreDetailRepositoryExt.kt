package app.store.detail

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.yoga.store.bean.StoreDetailBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun StoreDetailRepository.loadStoreDetail(storeId: String): Results<StoreDetailBean> =
    suspendCoroutineUninterceptedOrReturn { loadStoreDetail(storeId, it) }

suspend fun StoreDetailRepository.loadStoreGoods(storeId: String): Results<Any?> =
    suspendCoroutineUninterceptedOrReturn { loadStoreGoods(storeId, it) }
