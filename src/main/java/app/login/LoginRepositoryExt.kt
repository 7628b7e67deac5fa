package app.login

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.login.bean.LoginBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun LoginRepository.loginWithCredentials(phone: String, password: String, deviceId: String, loginName: String, token: String): Results<LoginBean> =
    suspendCoroutineUninterceptedOrReturn { loginWithCredentials(phone, password, deviceId, loginName, token, it) }

suspend fun LoginRepository.requestSmsCode(phone: String): Results<Any> =
    suspendCoroutineUninterceptedOrReturn { requestSmsCode(phone, it) }
