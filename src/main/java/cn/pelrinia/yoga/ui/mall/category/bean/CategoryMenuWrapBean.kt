/*
 * Wraps menu entries in list, which has no default and is non-null in Kotlin.
 */
package cn.pelrinia.yoga.ui.mall.category.bean

data class CategoryMenuWrapBean(val list: List<CategoryMenuBean>)
