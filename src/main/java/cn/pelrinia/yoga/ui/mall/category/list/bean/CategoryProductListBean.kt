package cn.pelrinia.yoga.ui.mall.category.list.bean

import cn.pelrinia.yoga.ui.shoppingcart.bean.ShopRecProductBean

/**
 *
 *
 * 分类-商品列表bean
 *
 */
data class CategoryProductListBean(val hasNext:String="",val productList:MutableList<ShopRecProductBean>?=null)
