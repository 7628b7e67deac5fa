/*
 * Wraps the category list; list defaults to null, so callers must handle null.
 */
package cn.pelrinia.yoga.ui.mall.search.bean

data class ProductCategoryListBean(
    val list: List<ProductCategoryBean>? = null
)
