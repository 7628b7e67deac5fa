package cn.pelrinia.yoga.ui.mall.submit.bean

import cn.pelrinia.yoga.ui.shoppingcart.bean.ShopProductBean

/**
 * One store's part of an order being confirmed: its products, coupon and freight; note is what the
 * buyer types for the store. freightType 1 means the store delivers.
 */
data class OrderStoreBean(
    val storeId: Int = 0,
    val storeName: String = "",
    val couponPrice: String = "",
    val freightType: Int = 0,
    val freightPrice: String = "",
    val price: String = "",
    val productList: List<ShopProductBean>? = null,
    var note: String = ""
)
