/*
 * Holds one page of after-sale items; dataList may be null and hasNext is text.
 */
package cn.pelrinia.yoga.ui.mine.afterSale.bean

data class AfterSaleListBean(
    val dataList: List<AfterSaleBean>? = null,
    val hasNext: String = ""
)
