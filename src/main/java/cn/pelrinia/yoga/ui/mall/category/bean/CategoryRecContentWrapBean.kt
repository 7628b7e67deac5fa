/*
 * Wraps recommended entries in recommendList, using the same CategoryContentBean shape as the
 * other content lists.
 */
package cn.pelrinia.yoga.ui.mall.category.bean

data class CategoryRecContentWrapBean(val recommendList: List<CategoryContentBean>)
