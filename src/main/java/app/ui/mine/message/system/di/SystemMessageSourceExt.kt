package app.ui.mine.message.system.di

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.message.bean.SystemMessageListBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun SystemMessageSource.fetchSystemMessages(page: Int, pageSize: Int): Results<SystemMessageListBean> =
    suspendCoroutineUninterceptedOrReturn { fetchSystemMessages(page, pageSize, it) }

suspend fun SystemMessageSource.fetchMessageDetail(id: String): Results<Any> = suspendCoroutineUninterceptedOrReturn { fetchMessageDetail(id, it) }

suspend fun SystemMessageSource.clearMessages(id: String): Results<Any> = suspendCoroutineUninterceptedOrReturn { clearMessages(id, it) }
