package app.groupbuy.join

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.groupbuy.join.bean.GroupBuyConfigBean
import cn.pelrinia.yoga.ui.groupbuy.join.bean.GroupBuySubmitBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun GroupBuyJoinRepository.getGroupBuyConfig(): Results<GroupBuyConfigBean> =
    suspendCoroutineUninterceptedOrReturn { getGroupBuyConfig(it) }

suspend fun GroupBuyJoinRepository.submitGroupBuy(goodsNum: String, name: String, id: String): Results<GroupBuySubmitBean> =
    suspendCoroutineUninterceptedOrReturn { submitGroupBuy(goodsNum, name, id, it) }
