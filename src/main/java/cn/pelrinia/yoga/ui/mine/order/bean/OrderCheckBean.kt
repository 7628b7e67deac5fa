/*
 * Carries an order number, a relation flag and a nullable list of per-store entries.
 */
package cn.pelrinia.yoga.ui.mine.order.bean

data class OrderCheckBean(
    val isRelation: Boolean = false,
    val orderSn: String = "",
    val storeList: List<OrderCheckProductBean>? = null
)
