/*
 * Carries four text fields for a member card, each defaulting to an empty string.
 */
package cn.pelrinia.yoga.ui.groupbuy.detail.bean

data class GroupBuyMemberCardBean(
    val name: String = "",
    val validityText: String = "",
    val numName: String = "",
    val numText: String = ""
)
