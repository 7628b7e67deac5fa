/*
 * Holds one page of a store's products, with hasNext kept as a string.
 */
package cn.pelrinia.yoga.ui.mall.store.bean

import cn.pelrinia.yoga.ui.shoppingcart.bean.ShopRecProductBean

class StoreProductListBean(
    val productList: MutableList<ShopRecProductBean>? = null,
    val hasNext: String = ""
)
