/*
 * Holds a store's id, name and imNo value, each with an empty or zero default.
 */
package cn.pelrinia.yoga.ui.mall.detail.bean

data class ProductStoreBean(
     val imNo:String="",
     val storeId:Int=0,
     val storeName:String="",
)
