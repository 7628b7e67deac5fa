package app.afterSale.data

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.afterSale.bean.AfterSaleBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun AfterSaleRepository.getAfterSale(orderId: Int): Results<AfterSaleBean> = suspendCoroutineUninterceptedOrReturn { getAfterSale(orderId, it) }

suspend fun AfterSaleRepository.submitAfterSale(orderId: Int, content: String, images: String, reason: Int): Results<Any> =
    suspendCoroutineUninterceptedOrReturn { submitAfterSale(orderId, content, images, reason, it) }
