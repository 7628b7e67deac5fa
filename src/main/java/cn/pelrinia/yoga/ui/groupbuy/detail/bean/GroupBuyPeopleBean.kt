/*
 * Holds one member entry; its empty-string, zero and false defaults let it be built with no
 * arguments.
 */
package cn.pelrinia.yoga.ui.groupbuy.detail.bean

data class GroupBuyPeopleBean(
    val memberId: String = "",
    val imageUrl: String = "",
    val memberType: Int = 0,
    val plus: Boolean = false
)
