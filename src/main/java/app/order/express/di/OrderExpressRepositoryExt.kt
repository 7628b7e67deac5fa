package app.order.express.di

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.order.bean.OrderExpressListBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; this lets Kotlin callers call it as a suspend function.
suspend fun OrderExpressRepository.loadOrderExpressList(id: Int): Results<OrderExpressListBean> =
    suspendCoroutineUninterceptedOrReturn { loadOrderExpressList(id, it) }
