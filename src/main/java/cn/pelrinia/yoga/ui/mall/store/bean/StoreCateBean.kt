/*
 * Holds one store category's id, display name and icon, with empty defaults.
 */
package cn.pelrinia.yoga.ui.mall.store.bean

data class StoreCateBean(
    val cateId: Int = 0,
    val cateName: String = "",
    val icon: String = ""
)
