/*
 * Pairs a button label with an integer type code, defaulting to empty and zero.
 */
package cn.pelrinia.yoga.ui.mine.afterSale.bean

data class AfterSaleButtonType(
    val name: String = "",
    val type: Int = 0
)
