/*
 * Holds one product's id, name, image URL and price text, each defaulting to zero or empty.
 */
package cn.pelrinia.yoga.ui.mine.wallet.bean

data class MineWalletProductBean(
    val productId: Int = 0,
    val productName: String = "",
    val imgUrl: String = "",
    val productPrice: String = ""
)
