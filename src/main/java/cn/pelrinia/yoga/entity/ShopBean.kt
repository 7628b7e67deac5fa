/*
 * A store's numeric id, its name and its icon string.
 */
package cn.pelrinia.yoga.entity

data class ShopBean(
    val storeId: Int,
    val storeName: String,
    val storeIcon: String
)
