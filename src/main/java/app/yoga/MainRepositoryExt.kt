/*
 * Exposes four home-page calls of this package's MainRepository as suspend functions: subjects, a
 * category's course page, the banner for a position and nearby stores. Each one forwards its
 * arguments and the caller's continuation to the member of the same name.
 */
package app.yoga

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.entity.BannerWarpBean
import cn.pelrinia.yoga.ui.yoga.main.bean.CourseListBean
import cn.pelrinia.yoga.ui.yoga.main.bean.RecentStoreBean
import cn.pelrinia.yoga.ui.yoga.main.bean.SubjectListBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun MainRepository.loadSubjects(): Results<SubjectListBean> = suspendCoroutineUninterceptedOrReturn { loadSubjects(it) }

/**
 * categoryId is a String here, unlike the Int category ids of app.mall.di's MainRepository.
 */
suspend fun MainRepository.loadCourses(categoryId: String, page: Int, pageSize: Int): Results<CourseListBean> =
    suspendCoroutineUninterceptedOrReturn { loadCourses(categoryId, page, pageSize, it) }

suspend fun MainRepository.loadBanner(bannerPosition: String): Results<BannerWarpBean> = suspendCoroutineUninterceptedOrReturn { loadBanner(bannerPosition, it) }

/**
 * Coordinates travel as Strings with longitude first, so swapping them still compiles.
 */
suspend fun MainRepository.loadRecentStores(longitude: String, latitude: String): Results<RecentStoreBean> =
    suspendCoroutineUninterceptedOrReturn { loadRecentStores(longitude, latitude, it) }
