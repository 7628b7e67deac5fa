package cn.pelrinia.yoga.ui.mall.submit.bean

/**
 * The reply to order submission: the new order's number.
 */
data class OrderResultBean(val orderSn: String = "")
