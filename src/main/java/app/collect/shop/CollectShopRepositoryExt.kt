package app.collect.shop

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.shop.bean.MineCollectShopBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; this lets Kotlin callers call it as a suspend function.
suspend fun CollectShopRepository.loadCollectShops(page: Int, pageSize: Int): Results<MineCollectShopBean> =
    suspendCoroutineUninterceptedOrReturn { loadCollectShops(page, pageSize, it) }
