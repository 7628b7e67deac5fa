package app.yoga.store.di

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.yoga.store.bean.StoreListWarpBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; this lets Kotlin callers call it as a suspend function.
// Arguments go on in order to StoreListRepository.fetchStoreList(longitude, latitude, orderByType, orderType, pageNo, pageSize).
suspend fun StoreListRepository2.loadStoreList(
    longitude: String, latitude: String, orderByType: Int, orderType: Int, pageNo: Int, pageSize: Int
): Results<StoreListWarpBean> =
    suspendCoroutineUninterceptedOrReturn { loadStoreList(longitude, latitude, orderByType, orderType, pageNo, pageSize, it) }
