package app.mine.di

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.main.bean.UserInfoBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; this lets Kotlin callers call it as a suspend function.
suspend fun UserInfoSource.fetchUserInfo(): Results<UserInfoBean> = suspendCoroutineUninterceptedOrReturn { fetchUserInfo(it) }
