package app.live.publish

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveCreateBean
import cn.pelrinia.yoga.ui.yoga.live.bean.LivePublishBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
// Arguments go on in order to LivePublishRepository.publishLive(roomTitle, roomTime, roomPrice, imageUrl).
suspend fun LivePublishRepository2.createLiveRoom(roomTitle: String, roomTime: String, roomPrice: String, imageUrl: String): Results<LiveCreateBean> =
    suspendCoroutineUninterceptedOrReturn { createLiveRoom(roomTitle, roomTime, roomPrice, imageUrl, it) }

suspend fun LivePublishRepository2.fetchPublishInfo(): Results<LivePublishBean> = suspendCoroutineUninterceptedOrReturn { fetchPublishInfo(it) }
