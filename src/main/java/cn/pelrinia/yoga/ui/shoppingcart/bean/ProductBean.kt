package cn.pelrinia.yoga.ui.shoppingcart.bean

/**
 * price is kept as text, not a number, so no arithmetic formatting applies.
 */
data class ProductBean(
    //商品 ID
    var id: Int,
    //商品名
    var name: String,
    //商品规格
    var sku: String,
    //商品数量
    var num: Int,
    //商品价格
    var price: String,
    //商品配图
    var img: String,
    /**
     * true 有效商品， false 失效商品
     */
    var isValid: Boolean
)
