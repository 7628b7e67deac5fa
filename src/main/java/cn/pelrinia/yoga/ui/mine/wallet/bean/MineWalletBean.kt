package cn.pelrinia.yoga.ui.mine.wallet.bean

/**
 * 钱包
 */
data class MineWalletBean (
    val amount: Int = 0
)
