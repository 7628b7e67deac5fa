/*
 * Wraps a nullable, mutable list of MineWalletProductBean items plus a hasNext string defaulting
 * to empty.
 */
package cn.pelrinia.yoga.ui.mine.wallet.bean

data class MineWalletProductListBean(
    val list: MutableList<MineWalletProductBean>? = null,
    val hasNext: String = ""
)
