package cn.pelrinia.yoga.ui.shoppingcart.bean

/**
 * 购物车推荐商品列表实体
 */
data class ShopRecListBean(
    val imgUrl: String = "",//图片
    val name: String = "",//名字
    val showType: String = "",//显示类型
    val hasNext: String = "",//是否还有下一页数据
    val id: String = "",//推荐组id
    val type: String = "",//推荐类型
    val productList: MutableList<ShopRecProductBean>? = null, //商品的集合
)
