/*
 * Pairs an attribute name with its value; both default to empty strings.
 */
package cn.pelrinia.yoga.ui.mall.detail.bean

data class ProductAttributeBean(
    val name: String = "", // 属性名称
    val value: String = "", // 属性值
)
