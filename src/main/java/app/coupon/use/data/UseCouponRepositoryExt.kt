package app.coupon.use.data

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.coupon.use.bean.UseCouponListBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; this lets Kotlin callers call it as a suspend function.
suspend fun UseCouponRepository.getUseCouponList(type: Int, gIds: IntArray): Results<UseCouponListBean> =
    suspendCoroutineUninterceptedOrReturn { getUseCouponList(type, gIds, it) }
