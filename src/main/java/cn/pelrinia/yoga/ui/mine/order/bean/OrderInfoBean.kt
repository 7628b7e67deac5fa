package cn.pelrinia.yoga.ui.mine.order.bean

/**
 * status defaults to -1, outside the listed codes 1 to 8, so an unset status stays
 * distinguishable.
 */
data class OrderInfoBean(
        val totalAmount: String = "",
        val orderId: Int = 0,
        val orderSn: String = "",
        val createTime: String = "",
        val totalNum: Int = 0, // 总数量
        val storeList: MutableList<OrderStoreInfoBean>? = null,
        val buttonList: MutableList<OrderButtonType>? = null,
        val status: Int = -1 // 订单状态 1 未付款 2 已付款 3 未发货 4 带收货5已收货 6 已取消7 已完成 8 已打包
)
