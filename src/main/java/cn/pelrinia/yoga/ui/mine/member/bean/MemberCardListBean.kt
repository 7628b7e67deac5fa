/*
 * Wraps a nullable list of member cards, which defaults to null.
 */
package cn.pelrinia.yoga.ui.mine.member.bean

data class MemberCardListBean(val dataList: List<MemberCardBean>? = null)
