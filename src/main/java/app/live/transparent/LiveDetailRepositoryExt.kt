package app.live.transparent

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveDetailBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; this lets Kotlin callers call it as a suspend function.
suspend fun LiveDetailRepository.fetchLiveInfo(liveId: String): Results<LiveDetailBean> =
    suspendCoroutineUninterceptedOrReturn { fetchLiveInfo(liveId, it) }
