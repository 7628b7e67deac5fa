/*
 * Turns the category content, menu, recommended content and sort-top calls into suspend functions.
 * Each hands the caller's continuation to the matching Java method and returns its value, or
 * suspends on COROUTINE_SUSPENDED.
 */
package app.mall.category.repo

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryContentWrapBean
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryMenuWrapBean
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryRecContentWrapBean
import cn.pelrinia.yoga.ui.mall.category.bean.CategorySortTopBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun CategoryRepository.getCategoryContent(categoryId: Int): Results<CategoryContentWrapBean> =
    suspendCoroutineUninterceptedOrReturn { getCategoryContent(categoryId, it) }

suspend fun CategoryRepository.getCategoryMenu(): Results<CategoryMenuWrapBean> = suspendCoroutineUninterceptedOrReturn { getCategoryMenu(it) }

/**
 * Shares its name with the CategoryListRepository.getRecContent wrapper; the receiver type chooses
 * which one runs.
 */
suspend fun CategoryRepository.getRecContent(): Results<CategoryRecContentWrapBean> = suspendCoroutineUninterceptedOrReturn { getRecContent(it) }

suspend fun CategoryRepository.getSortTop(): Results<CategorySortTopBean> = suspendCoroutineUninterceptedOrReturn { getSortTop(it) }
