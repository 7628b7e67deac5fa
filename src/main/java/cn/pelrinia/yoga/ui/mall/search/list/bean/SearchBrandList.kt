/*
 * Wraps a brand list that stays null when none was supplied.
 */
package cn.pelrinia.yoga.ui.mall.search.list.bean

data class SearchBrandList(
    val brandList: List<SearchBrand>? = null
)
