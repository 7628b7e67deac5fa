package cn.pelrinia.yoga.ui.mine.order.bean

/**
 * hasNext carries true or false as text, so compare strings, not Boolean values.
 */
data class OrderListBean(
        val orderList: MutableList<OrderInfoBean>? = null,
        val hasNext: String = "", // true 有下一页 false 无下一页
)
