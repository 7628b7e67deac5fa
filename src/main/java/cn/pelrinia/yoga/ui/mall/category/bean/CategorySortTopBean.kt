/*
 * Immutable holder for one banner URL string, empty by default.
 */
package cn.pelrinia.yoga.ui.mall.category.bean

data class CategorySortTopBean(
  val bannerUrl: String = ""
)
