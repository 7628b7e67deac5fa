package app.mine.evaluation.di

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.order.bean.OrderDetailBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; this lets Kotlin callers call it as a suspend function.
suspend fun OrderDetailSource.fetchOrderDetail(orderId: Int): Results<OrderDetailBean> =
    suspendCoroutineUninterceptedOrReturn { fetchOrderDetail(orderId, it) }
