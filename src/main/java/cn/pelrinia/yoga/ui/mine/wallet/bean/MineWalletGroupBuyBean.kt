package cn.pelrinia.yoga.ui.mine.wallet.bean

/**
 * 钱包拼团返佣
 */
data class MineWalletGroupBuyBean (
    val gpName: String = "",
    val createDate: String = "",
    val peopleNum: String = "",
    val rdAmount: String = ""
)
