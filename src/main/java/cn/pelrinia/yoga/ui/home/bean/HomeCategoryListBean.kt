/*
 * Holds an optional HomeProduct list and hasNext, which is a String that defaults to empty.
 */
package cn.pelrinia.yoga.ui.home.bean

data class HomeCategoryListBean(
    val recommendList: List<HomeProduct>? = null,
    val hasNext: String = ""
)
