/*
 * Holds one after-sale item: store, product, SKU, price (as text), quantity, two spec name/value
 * pairs and a nullable button list, each defaulting to zero, empty text or null.
 */
package cn.pelrinia.yoga.ui.mine.afterSale.bean

data class AfterSaleBean(
    val itemId: Int = 0,
    val storeId: Int = 0,
    val storeName: String = "",
    val productId: Int = 0,
    val productName: String = "",
    val productPic: String = "",
    val skuId: Int = 0,
    val productPrice: String = "",
    val productQuantity: Int = 0,
    val sp1Name: String = "",
    val sp1Value: String = "",
    val sp2Name: String = "",
    val sp2Value: String = "",
    val buttonList: List<AfterSaleButtonType>? = null
)
