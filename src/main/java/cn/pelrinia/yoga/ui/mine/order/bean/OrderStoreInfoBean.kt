/*
 * Groups an order's product lines under one store; the item list defaults to null, not to an empty
 * list.
 */
package cn.pelrinia.yoga.ui.mine.order.bean

data class OrderStoreInfoBean(
    val orderChildsn: String = "",
    val storeName: String = "",
    val itemList: List<OrderProductInfoBean>? = null,
    val storeId: Int = 0,
    val imNo: String = ""
)
