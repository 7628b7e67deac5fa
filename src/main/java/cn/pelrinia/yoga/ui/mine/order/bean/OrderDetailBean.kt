/*
 * Holds one order's details: its amounts, order number, times, receiver name, phone and address
 * parts, note, payment type, item count, per-store list and buttons. Money values are kept as
 * strings. status defaults to -1, and storeList and buttonList default to null.
 */
package cn.pelrinia.yoga.ui.mine.order.bean

class OrderDetailBean (
    val totalAmount: String = "",
    val orderId: Int = 0,
    val orderSn: String = "",
    val createTime: String = "",
    val receiverName: String = "",
    val receiverPhone: String = "",
    val receiverProvince: String = "",
    val receiverCity: String = "",
    val receiverRegion: String = "",
    val receiverDetailAddressBean: String = "",
    val note: String = "",
    val paymentTime: String = "",
    val payTypeName: String = "",
    val couponAmount: String = "",
    val payAmount: String = "",
    val freightAmount: String = "",
    val totalNum: Int = 0,
    val storeList: MutableList< OrderStoreInfoBean>? = null,
    val buttonList: List<OrderButtonType>? = null,
    val status: Int = -1
)
