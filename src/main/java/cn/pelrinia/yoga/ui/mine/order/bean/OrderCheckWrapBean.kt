/*
 * Pairs an OrderCheckBean with a string type and order id; none has defaults.
 */
package cn.pelrinia.yoga.ui.mine.order.bean

data class OrderCheckWrapBean(
    val orderCheckBean: OrderCheckBean,
    val type: String,
    val orderId: Int
)
