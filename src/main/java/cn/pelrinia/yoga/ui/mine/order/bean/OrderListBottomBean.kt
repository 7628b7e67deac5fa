/*
 * Carries one order's count, amount, identifiers, buttons, store name and messaging account.
 */
package cn.pelrinia.yoga.ui.mine.order.bean

/**
 * A plain class rather than a data class, so instances compare by identity.
 */
class OrderListBottomBean(
        val totalNum: Int = 0, // 总数量
        val totalAmount: String = "",
        val orderId: Int = 0,
        val orderSn: String = "",
        val buttonList: MutableList<OrderButtonType>? = null,
        val imNo: String = "", // 商家的im账号
        val storeName: String = "", // 门店名称
)
