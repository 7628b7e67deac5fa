/*
 * A plain data holder of two string fields, each defaulting to empty.
 */
package cn.pelrinia.yoga.ui.groupbuy.join.bean

data class GroupBuyConfigBean
    (
    val codeFlag: String = "",
    val notice: String = ""
)
