/*
 * One page of group-buy orders, where gpList may be null and hasNext is a string flag.
 */
package cn.pelrinia.yoga.ui.groupbuy.list.bean

data class MineGroupBuyListBean(
    val gpList: List<MineGroupBuyBean>?=null,
    val hasNext: String = ""
)
