/*
 * Wraps seven mall home and category calls of MainRepository as suspend extensions: banners,
 * labels, recommendations, shop recommendation pages, the category menu, a category's content and
 * its product pages. Each one hands its arguments and the caller's continuation to the member of
 * the same name. The member's return is either the Results value itself or the suspension marker,
 * followed later by a resume of that continuation.
 */
package app.mall.di

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryContentWrapBean
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryMenuWrapBean
import cn.pelrinia.yoga.ui.mall.category.list.bean.CategoryProductListBean
import cn.pelrinia.yoga.ui.mall.main.bean.MallBannerListBean
import cn.pelrinia.yoga.ui.mall.main.bean.MallLabelListBean
import cn.pelrinia.yoga.ui.mall.main.bean.MallRecListBean
import cn.pelrinia.yoga.ui.shoppingcart.bean.ShopRecListBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun MainRepository.getBanners(): Results<MallBannerListBean> = suspendCoroutineUninterceptedOrReturn { getBanners(it) }

/**
 * categoryId is passed as given, with no range or existence check at this layer.
 */
suspend fun MainRepository.getCategoryContent(categoryId: Int): Results<CategoryContentWrapBean> = suspendCoroutineUninterceptedOrReturn { getCategoryContent(categoryId, it) }

suspend fun MainRepository.getCategoryMenu(): Results<CategoryMenuWrapBean> = suspendCoroutineUninterceptedOrReturn { getCategoryMenu(it) }

/**
 * page and pageSize pass through unchanged, so the member alone decides how pages are numbered.
 */
suspend fun MainRepository.getCategoryProducts(categoryId: Int, page: Int, pageSize: Int): Results<CategoryProductListBean> =
    suspendCoroutineUninterceptedOrReturn { getCategoryProducts(categoryId, page, pageSize, it) }

suspend fun MainRepository.getLabels(): Results<MallLabelListBean> = suspendCoroutineUninterceptedOrReturn { getLabels(it) }

suspend fun MainRepository.getRecList(): Results<MallRecListBean> = suspendCoroutineUninterceptedOrReturn { getRecList(it) }

/**
 * Takes the same paging pair as getCategoryProducts but has no category argument.
 */
suspend fun MainRepository.getShopRecList(page: Int, pageSize: Int): Results<ShopRecListBean> = suspendCoroutineUninterceptedOrReturn { getShopRecList(page, pageSize, it) }
