/*
 * Holds one integer id, which has no default and must be passed in.
 */
package cn.pelrinia.yoga.ui.mall.main.bean

data class CategoryWrapBean(
    val id: Int
)
