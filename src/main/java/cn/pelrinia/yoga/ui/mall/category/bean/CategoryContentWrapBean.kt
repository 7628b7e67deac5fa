/*
 * Wraps content entries in cateList, which defaults to null when it is not given.
 */
package cn.pelrinia.yoga.ui.mall.category.bean

data class CategoryContentWrapBean(val cateList: List<CategoryContentBean>? = null)
