/*
 * Holds an order button's label and integer type code, defaulting to empty and 0.
 */
package cn.pelrinia.yoga.ui.mine.order.bean

data class OrderButtonType(
    val name: String = "",
    val type: Int = 0
)
