/*
 * Holds one cart entry's product, SKU attributes and button data. Every field has a default, so it
 * can be built without arguments, and isSelect, num, isAtBottom and isValidNormal can be changed
 * in place.
 */
package cn.pelrinia.yoga.ui.shoppingcart.bean

data class ShopProductBean(
    val buttonText: String = "",
    val buttonType: Int = 0,
    val imgUrl: String = "",
    var isSelect: Boolean = false,
    var num: Int = 0,
    val productId: Int = 0,
    val productName: String = "",
    val productPrice: String = "",
    val shopCarId: String = "",
    val skuId: Int = 0,
    val sp1_name: String = "",
    val sp1_value: String = "",
    val sp2_name: String = "",
    val sp2_value: String = "",

    var isAtBottom: Boolean = false,

    var isValidNormal: Boolean = false
)
