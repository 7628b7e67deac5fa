/*
 * Pairs a brand id and name with a selection flag that can be changed.
 */
package cn.pelrinia.yoga.ui.mall.search.list.bean

data class SearchBrand(
    val brandId: Int = 0,
    val brandName: String = "",
    var isChecked: Boolean = false
)
