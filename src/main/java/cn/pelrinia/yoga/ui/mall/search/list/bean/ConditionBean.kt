/*
 * Holds a named filter option and whether the user has selected it.
 */
package cn.pelrinia.yoga.ui.mall.search.list.bean

data class ConditionBean(
    val name: String = "",
    var isChecked: Boolean = false
)
