/*
 * One page of group-buy rebates, where list may be null and hasNext is text.
 */
package cn.pelrinia.yoga.ui.mine.wallet.bean

data class MineWalletGroupBuyListBean (
    val list: List<MineWalletGroupBuyBean>? = null,
    val hasNext: String = ""
)
