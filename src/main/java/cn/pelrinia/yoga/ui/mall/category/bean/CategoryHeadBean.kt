/*
 * Data for a category head row: id, title and background image address, each with a default.
 */
package cn.pelrinia.yoga.ui.mall.category.bean

data class CategoryHeadBean(val id: Int = 0,
                            val title: String = "",
                            val imgUrl: String = "")
