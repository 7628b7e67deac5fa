/*
 * A category menu entry whose mutable isSelect flag decides the highlight the menu binder draws.
 */
package cn.pelrinia.yoga.ui.mall.category.bean

data class CategoryMenuBean(val id: Int = 0,
                            val name: String = "",
                            var icon: String = "",
                            var isSelect: Boolean = false)
