/*
 * Holds one store's name, product count and price, all as strings.
 */
package cn.pelrinia.yoga.ui.mine.order.bean

data class OrderCheckProductBean(
    val productNum: String = "",
    val storeName: String = "",
    val price: String = ""
)
