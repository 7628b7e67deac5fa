package app.coupon.data

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.coupon.bean.MineCouponListBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; this lets Kotlin callers call it as a suspend function.
suspend fun CouponRepository.getCouponList(page: Int, size: Int): Results<MineCouponListBean> =
    suspendCoroutineUninterceptedOrReturn { getCouponList(page, size, it) }
