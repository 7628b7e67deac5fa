package app.mine.setting.data

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.main.bean.UserInfoBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun UserInfoRepository.loadUserInfo(): Results<UserInfoBean> = suspendCoroutineUninterceptedOrReturn { loadUserInfo(it) }

suspend fun UserInfoRepository.updateUserInfo(name: String, faceUrl: String, birthday: String, province: String, city: String): Results<Any> =
    suspendCoroutineUninterceptedOrReturn { updateUserInfo(name, faceUrl, birthday, province, city, it) }
