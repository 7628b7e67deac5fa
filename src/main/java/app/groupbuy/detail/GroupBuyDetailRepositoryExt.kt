package app.groupbuy.detail

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.groupbuy.detail.bean.GroupBuyDetailBean
import cn.pelrinia.yoga.ui.groupbuy.join.bean.GroupBuySubmitBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun GroupBuyDetailRepository.getGroupBuyDetail(id: String): Results<GroupBuyDetailBean> =
    suspendCoroutineUninterceptedOrReturn { getGroupBuyDetail(id, it) }

suspend fun GroupBuyDetailRepository.submitGroupBuy(id: String): Results<GroupBuySubmitBean> =
    suspendCoroutineUninterceptedOrReturn { submitGroupBuy(id, it) }
