package cn.pelrinia.yoga.ui.mine.login.di

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.login.bean.LoginBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun LoginSource.loginWithCode(phone: String, code: String, extra: String): Results<LoginBean> =
    suspendCoroutineUninterceptedOrReturn { loginWithCode(phone, code, extra, it) }

suspend fun LoginSource.loginWithType(account: String, type: Int, extra: String): Results<LoginBean> =
    suspendCoroutineUninterceptedOrReturn { loginWithType(account, type, extra, it) }
