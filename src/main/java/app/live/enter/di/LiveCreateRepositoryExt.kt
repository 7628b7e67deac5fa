package app.live.enter.di

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveCreateBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
// Arguments go on in order to LiveEnterRemoteDataSource.toPublishLive(roomTitle, roomTime, password, roomPrice, imageUrl).
suspend fun LiveCreateRepository.createLive(
    roomTitle: String, roomTime: String, password: String, roomPrice: String, imageUrl: String
): Results<LiveCreateBean> = suspendCoroutineUninterceptedOrReturn { createLive(roomTitle, roomTime, password, roomPrice, imageUrl, it) }

suspend fun LiveCreateRepository.fetchLiveOptions(): Results<Any?> = suspendCoroutineUninterceptedOrReturn { fetchLiveOptions(it) }
