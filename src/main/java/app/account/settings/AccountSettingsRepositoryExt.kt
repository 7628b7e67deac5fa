package app.account.settings

import cn.pelrinia.yoga.base.Results
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; this lets Kotlin callers call it as a suspend function.
suspend fun AccountSettingsRepository.updateSettings(oldPassword: String, newPassword: String): Results<Any> =
    suspendCoroutineUninterceptedOrReturn { updateSettings(oldPassword, newPassword, it) }
