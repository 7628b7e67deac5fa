package cn.pelrinia.yoga.ui.shoppingcart.bean

/**
 * 购物车实体
 */
data class ShoppingCartBean(
    val couponPrice: String = "",//优惠券价格
    val totalPrice: String = "",//购物车总金额
    val productNum: Int = 0,//购物车商品总数
    val isAll: Boolean = false,//业务字段
    val invalidList: MutableList<ShopProductBean>? = null,//失效产品商品集合
    val storeList: MutableList<ShoppingListBean>? = null //门店商品的集合
)
