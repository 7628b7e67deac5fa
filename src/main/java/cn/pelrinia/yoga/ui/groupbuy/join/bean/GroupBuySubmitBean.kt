/*
 * Carries gpId, orderId and payAmount, with empty or zero defaults.
 */
package cn.pelrinia.yoga.ui.groupbuy.join.bean

data class GroupBuySubmitBean (
    val gpId: String = "",
    val orderId: String = "", // orderId
    val payAmount: Double = 0.0 // 拼团金额
)
