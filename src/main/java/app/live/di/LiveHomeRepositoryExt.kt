package app.live.di

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.entity.BannerWarpBean
import cn.pelrinia.yoga.ui.mine.auth.bean.QuaraDorBean
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveListBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun LiveHomeRepository.loadLiveList(page: Int, pageSize: Int): Results<LiveListBean> =
    suspendCoroutineUninterceptedOrReturn { loadLiveList(page, pageSize, it) }

suspend fun LiveHomeRepository.loadBanners(): Results<BannerWarpBean> = suspendCoroutineUninterceptedOrReturn { loadBanners(it) }

// Passed on in order to LiveRemoteDataSource.fetchLiveList(orderByType, pageNo, pageSize).
suspend fun LiveHomeRepository.loadLiveListByStatus(orderByType: Int, pageNo: Int, pageSize: Int): Results<LiveListBean> =
    suspendCoroutineUninterceptedOrReturn { loadLiveListByStatus(orderByType, pageNo, pageSize, it) }

suspend fun LiveHomeRepository.loadQuaraDor(): Results<QuaraDorBean> = suspendCoroutineUninterceptedOrReturn { loadQuaraDor(it) }
