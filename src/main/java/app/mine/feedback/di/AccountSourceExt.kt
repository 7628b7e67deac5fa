package app.mine.feedback.di

import cn.pelrinia.yoga.base.Results
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; this lets Kotlin callers call it as a suspend function.
suspend fun AccountSource.updateAccount(content: String, contact: String): Results<Any> =
    suspendCoroutineUninterceptedOrReturn { updateAccount(content, contact, it) }
