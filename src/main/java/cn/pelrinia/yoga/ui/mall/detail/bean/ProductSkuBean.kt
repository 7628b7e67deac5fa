/*
 * Holds one product SKU: image, prices kept as text, stock, identifiers and two name/value pairs.
 */
package cn.pelrinia.yoga.ui.mall.detail.bean

/**
 * Every field has a default, so a no-argument instance has stock and skuId of 0.
 */
data class ProductSkuBean(
    val imgUrl: String = "",
    val sp2_name: String = "",
    val sp2_value: String = "",
    val price: String = "",
    val originalPrice: String = "",
    val sp1_name: String = "",
    val stock: Int = 0,
    val sp1_value: String = "",
    val skuId: Int = 0,
    val skuCode: String = ""
)
