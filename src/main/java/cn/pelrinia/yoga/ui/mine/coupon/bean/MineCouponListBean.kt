/*
 * Wraps a nullable mutable list of MineCouponBean with a hasNext string.
 */
package cn.pelrinia.yoga.ui.mine.coupon.bean

data class MineCouponListBean(
    val couponList: MutableList<MineCouponBean>? = null,
    val hasNext: String = ""
)
