/*
 * Pairs one order product line with the numeric id of its order.
 */
package cn.pelrinia.yoga.ui.mine.order.bean

data class OrderProductWrapBean(
    val orderProductInfo: OrderProductInfoBean,
    val orderId: Int
)
