/*
 * Holds one home-page category. Its text fields default to empty strings, and relationList
 * defaults to null.
 */
package cn.pelrinia.yoga.ui.home.bean

data class HomeCategoryBean(
    val describe: String = "",
    val id: String = "",
    val imgUrl: String = "",
    val name: String = "",
    val showType: String = "",
    val recommendType: String = "",
    val relationList: List<HomeProduct>? = null
)
