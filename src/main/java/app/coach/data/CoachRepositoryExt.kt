/*
 * Offers the coach list, store list and coach levels as suspend functions. Each passes the
 * caller's continuation to the matching Java method and returns its value, suspending only on
 * COROUTINE_SUSPENDED.
 */
package app.coach.data

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.yoga.coach.bean.CoachLevelListBean
import cn.pelrinia.yoga.ui.yoga.coach.bean.CoachListBean
import cn.pelrinia.yoga.ui.yoga.store.bean.StoreListWarpBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun CoachRepository.getCoachList(first: Int, second: String, page: Int, pageSize: Int): Results<CoachListBean> =
    suspendCoroutineUninterceptedOrReturn { getCoachList(first, second, page, pageSize, it) }

/**
 * Takes no arguments, so the continuation is the only thing passed to the Java method.
 */
suspend fun CoachRepository.getStoreList(): Results<StoreListWarpBean> = suspendCoroutineUninterceptedOrReturn { getStoreList(it) }

suspend fun CoachRepository.getCoachLevelList(): Results<CoachLevelListBean> = suspendCoroutineUninterceptedOrReturn { getCoachLevelList(it) }
