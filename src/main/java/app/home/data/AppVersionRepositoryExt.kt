package app.home.data

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.entity.AppVersionBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun AppVersionRepository.checkAppVersion(version: String): Results<AppVersionBean> = suspendCoroutineUninterceptedOrReturn { checkAppVersion(version, it) }

suspend fun AppVersionRepository.getCartCount(): Results<Int> = suspendCoroutineUninterceptedOrReturn { getCartCount(it) }
