/*
 * Holds one product label's name, description and icon, all defaulting to empty.
 */
package cn.pelrinia.yoga.ui.mall.detail.bean

data class ProductLabelBean(
    val name: String = "",
    val describe: String = "",
    val icon: String = "",
)
