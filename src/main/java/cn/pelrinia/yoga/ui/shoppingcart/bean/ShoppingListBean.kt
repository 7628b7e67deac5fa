package cn.pelrinia.yoga.ui.shoppingcart.bean

/**
 * 购物车门店商品实体
 */
data class ShoppingListBean(
    val storeId: Int,
    val storeName: String,
    val storeIcon: String,
    val isStore: Boolean,
    val productList: MutableList<ShopProductBean>,
    var isInvalidHead: Boolean
)
