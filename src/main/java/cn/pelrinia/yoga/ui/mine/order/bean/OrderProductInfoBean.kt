/*
 * Holds one ordered product line: two spec name/value pairs, quantity, a text price and an
 * evaluated flag, each defaulted so no field is null.
 */
package cn.pelrinia.yoga.ui.mine.order.bean

data class OrderProductInfoBean(
    val sp2Name: String = "",
    val itemId: Int = 0,
    val sp2Value: String = "",
    val productQuantity: Int = 0,
    val productId: Int = 0,
    val sp1Value: String = "",
    val productPic: String = "",
    val sp1Name: String = "",
    val productName: String = "",
    val skuId: String = "",
    val productPrice: String = "",
    val isEvaluate: Boolean = false
)
