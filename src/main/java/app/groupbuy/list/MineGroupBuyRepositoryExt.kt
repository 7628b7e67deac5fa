package app.groupbuy.list

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.groupbuy.list.bean.MineGroupBuyListBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; this lets Kotlin callers call it as a suspend function.
suspend fun MineGroupBuyRepository.getMineGroupBuyList(queryType: Int, pageNo: Int, pageSize: Int): Results<MineGroupBuyListBean> =
    suspendCoroutineUninterceptedOrReturn { getMineGroupBuyList(queryType, pageNo, pageSize, it) }
