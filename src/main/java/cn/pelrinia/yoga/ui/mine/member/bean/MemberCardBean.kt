/*
 * Holds one member card's fields, each defaulting to an empty string or zero, as read by the list
 * item binder.
 */
package cn.pelrinia.yoga.ui.mine.member.bean

data class MemberCardBean(
    val id: String = "",
    val imgURL: String = "",
    val price: String = "",
    val name: String = "",
    val type: String = "",
    val experyDate: String = "",
    val oldLeaveDay: String = "",
    val oldLeaveNumber: String = "",
    val usedNum: Int = 0,
    val totalNum: Int = 0,
    val status: String = "",
    val entityCard: String = ""
)
