/*
 * Gives four category-list calls a suspend form. Each passes its arguments and the caller's
 * continuation to the same-named Java method and returns that method's value. If the method
 * returns COROUTINE_SUSPENDED, the caller stays suspended until the continuation is resumed.
 */
package app.mall.category.list.repo

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryContentWrapBean
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryRecContentWrapBean
import cn.pelrinia.yoga.ui.mall.category.list.bean.CategoryProductListBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun CategoryListRepository.getCategoryContent(categoryId: Int): Results<CategoryContentWrapBean> =
    suspendCoroutineUninterceptedOrReturn { getCategoryContent(categoryId, it) }

suspend fun CategoryListRepository.getCategoryProducts(categoryId: Int, page: Int, pageSize: Int): Results<CategoryProductListBean> =
    suspendCoroutineUninterceptedOrReturn { getCategoryProducts(categoryId, page, pageSize, it) }

/**
 * Has the same parameters and result type as getCategoryProducts, but it forwards to the Java
 * getProductList, not getCategoryProducts.
 */
suspend fun CategoryListRepository.getProductList(categoryId: Int, page: Int, pageSize: Int): Results<CategoryProductListBean> =
    suspendCoroutineUninterceptedOrReturn { getProductList(categoryId, page, pageSize, it) }

suspend fun CategoryListRepository.getRecContent(): Results<CategoryRecContentWrapBean> = suspendCoroutineUninterceptedOrReturn { getRecContent(it) }
