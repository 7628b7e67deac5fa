/*
 * One coupon's data; the card greys it when receiveStatus is 3.
 */
package cn.pelrinia.yoga.ui.mall.store.bean

data class StoreCouponBean(
    val couponId: Int = 0,
    val couponName: String = "",
    val minPoint: String = "",
    val amount: String = "",
    val receiveStatus: Int = 0,
    val description: String = ""
)
