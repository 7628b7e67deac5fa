/*
 * A nullable coupon list; binding ignores null and empty alike.
 */
package cn.pelrinia.yoga.ui.mall.store.bean

data class StoreCouponListBean(
    val couponList: List<StoreCouponBean>? = null
)
