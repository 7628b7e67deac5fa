/*
 * Wraps five account calls as suspend functions. Each passes the caller's continuation, not
 * intercepted, as the last argument to the same-named Java method and returns what that method
 * returns. COROUTINE_SUSPENDED keeps the caller waiting until the continuation is resumed, and any
 * other value is the result at once.
 */
package app.account.repository

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.login.bean.LoginBean
import cn.pelrinia.yoga.ui.mine.register.bean.RegisterBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun AccountRepository.checkAccount(phone: String, type: Int): Results<Any> =
    suspendCoroutineUninterceptedOrReturn { checkAccount(phone, type, it) }

suspend fun AccountRepository.login(openId: String, platform: Int): Results<LoginBean> =
    suspendCoroutineUninterceptedOrReturn { login(openId, platform, it) }

suspend fun AccountRepository.resetPassword(phone: String, code: String): Results<Any> =
    suspendCoroutineUninterceptedOrReturn { resetPassword(phone, code, it) }

suspend fun AccountRepository.verifyAccountCode(phone: String, code: String, password: String): Results<Any> =
    suspendCoroutineUninterceptedOrReturn { verifyAccountCode(phone, code, password, it) }

suspend fun AccountRepository.register(
    phone: String, code: String, imgPath: String, nickName: String, gender: Int, birthday: String, province: String,
    city: String, password: String, pushToken: String, openId: String, qqOpenId: String
): Results<RegisterBean> = suspendCoroutineUninterceptedOrReturn {
    // Eleven String arguments and one Int go on by position. Swapping two Strings would still
    // compile, so the order must match the Java signature.
    register(phone, code, imgPath, nickName, gender, birthday, province, city, password, pushToken, openId, qqOpenId, it)
}
