/*
 * Wraps a non-null list of HomeCategoryBean entries and gives it no default value.
 */
package cn.pelrinia.yoga.ui.home.bean

data class HomeListBean(
    val recommendList: List<HomeCategoryBean>
)
