/*
 * One product in search results; every field, price included, is a string defaulting to empty.
 */
package cn.pelrinia.yoga.ui.mall.search.bean

data class SearchProductBean(
    val productCode: String = "",
    val productId: String = "",
    val imgUrl: String = "",
    val productName: String = "",
    val productPrice: String = ""
)
