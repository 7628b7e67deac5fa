/*
 * Holds an order's price strings and per-store entries; storeList may be null.
 */
package cn.pelrinia.yoga.ui.mall.submit.bean

data class SubmitOrderBean(
        val totalPrice:String="",
        val payPrice:String="",
        val storeList: MutableList<OrderStoreBean>? = null,
        val couponPrice:String=""
)
