/*
 * Groups a shipment's tracking entries with its carrier, tracking number, logo and receiver
 * address.
 */
package cn.pelrinia.yoga.ui.mine.order.bean

/**
 * expressList may be null, which differs from an empty list.
 */
data class OrderExpressListBean(
        val expressList: MutableList<OrderExpressBean>? = null, // 快递物流集合
        val expressNo: String = "", // 快递单号
        val logoUrl: String = "", // 快递logo
        val expressCorpName: String = "", // 快递公司
        val state: Int = 0,
        val receiverProvince: String = "",
        val receiverCity: String = "",
        val receiverRegion: String = "",
        val receiverDetailAddress: String = "",
)
