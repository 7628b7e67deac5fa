package cn.pelrinia.yoga.ui.shoppingcart.bean

import com.google.gson.annotations.SerializedName

/**
 * 购物车推荐商品实体
 */
data class ShopRecProductBean(
    val productId: Int =0,//商品id
    @SerializedName(value = "productImg", alternate = ["imgUrl"]) val productImg: String = "",//商品图片
    val description: String = "",//商品描述
    val productName: String = "",//商品名字
    val productPrice: String ="",//商品价格
)
