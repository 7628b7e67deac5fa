/*
 * Adapts five wallet calls of WalletRepository to suspend functions: the wallet summary, three
 * paged lists (courses, products and group buys) and a refresh. Each one forwards its arguments
 * and the caller's continuation to the member of the same name. The Results comes back either at
 * once or on a later resume.
 */
package app.mine.wallet.di

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.wallet.bean.MineWalletBean
import cn.pelrinia.yoga.ui.mine.wallet.bean.MineWalletCourseListBean
import cn.pelrinia.yoga.ui.mine.wallet.bean.MineWalletGroupBuyListBean
import cn.pelrinia.yoga.ui.mine.wallet.bean.MineWalletProductListBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun WalletRepository.loadWallet(): Results<MineWalletBean> = suspendCoroutineUninterceptedOrReturn { loadWallet(it) }

/**
 * The three list loaders share the page and pageSize pair. They differ only in the member they
 * call and the bean they return.
 */
suspend fun WalletRepository.loadWalletCourses(page: Int, pageSize: Int): Results<MineWalletCourseListBean> =
    suspendCoroutineUninterceptedOrReturn { loadWalletCourses(page, pageSize, it) }

suspend fun WalletRepository.loadWalletProducts(page: Int, pageSize: Int): Results<MineWalletProductListBean> =
    suspendCoroutineUninterceptedOrReturn { loadWalletProducts(page, pageSize, it) }

suspend fun WalletRepository.loadWalletGroupBuys(page: Int, pageSize: Int): Results<MineWalletGroupBuyListBean> =
    suspendCoroutineUninterceptedOrReturn { loadWalletGroupBuys(page, pageSize, it) }

/**
 * Yields Results<Any>, so no typed wallet data comes back from a refresh.
 */
suspend fun WalletRepository.refreshWallet(): Results<Any> = suspendCoroutineUninterceptedOrReturn { refreshWallet(it) }
