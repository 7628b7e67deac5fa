/*
 * Immutable record of a withdrawal account holder's name, phone, bank and card number.
 */
package cn.pelrinia.yoga.ui.mine.wallet.withdraw.bean

data class MineWithdrawInfo(
    val realName: String = "",
    val phoneMob: String = "",
    val bankName: String = "",
    val cardNo: String = ""
)
