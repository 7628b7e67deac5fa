/*
 * Wraps one ProductDetailBean under a single non-null info property.
 */
package cn.pelrinia.yoga.ui.mall.detail.bean

data class ProductDetailWarpBean(
    val info: ProductDetailBean
)
