package app.messagelist.di

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.message.chat.bean.IMSignBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun ImSource.registerIm(id: String): Results<Any> = suspendCoroutineUninterceptedOrReturn { registerIm(id, it) }

suspend fun ImSource.fetchImSign(userId: String): Results<IMSignBean> = suspendCoroutineUninterceptedOrReturn { fetchImSign(userId, it) }

suspend fun ImSource.updateImProfile(id: String): Results<Any> = suspendCoroutineUninterceptedOrReturn { updateImProfile(id, it) }
