package app.home

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.entity.BannerWarpBean
import cn.pelrinia.yoga.ui.home.bean.HomeCategoryListBean
import cn.pelrinia.yoga.ui.home.bean.HomeListBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun HomeRepository.getHomeList(): Results<HomeListBean> = suspendCoroutineUninterceptedOrReturn { getHomeList(it) }

suspend fun HomeRepository.getHomeCategoryList(type: String, page: Int, count: Int): Results<HomeCategoryListBean> =
    suspendCoroutineUninterceptedOrReturn { getHomeCategoryList(type, page, count, it) }

suspend fun HomeRepository.getBanners(adType: String): Results<BannerWarpBean> = suspendCoroutineUninterceptedOrReturn { getBanners(adType, it) }
