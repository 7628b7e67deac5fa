/*
 * Holds one page of collected shop products, where productList may be null.
 */
package cn.pelrinia.yoga.ui.mine.shop.bean

import cn.pelrinia.yoga.ui.shoppingcart.bean.ShopRecProductBean

data class MineCollectShopBean (
    val productList: List<ShopRecProductBean>?=null,
    val hasNext: String = ""
)
