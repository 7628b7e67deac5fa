/*
 * One product category for display; icon has no default and must be given.
 */
package cn.pelrinia.yoga.ui.mall.search.bean

data class ProductCategoryBean(
    val cateId: Int = 0,
    val cateName: String = "",
    val icon: String
)
