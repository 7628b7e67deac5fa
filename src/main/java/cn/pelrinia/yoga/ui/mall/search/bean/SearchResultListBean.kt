/*
 * One page of search results: the product list and hasNext, kept as a string.
 */
package cn.pelrinia.yoga.ui.mall.search.bean

data class SearchResultListBean(
    val productList: MutableList<SearchProductBean>? = null,
    val hasNext: String = ""
)
