/*
 * One page of course entries, where list may be null and hasNext is text.
 */
package cn.pelrinia.yoga.ui.mine.wallet.bean

data class MineWalletCourseListBean (
    val list: List<MineWalletCourseBean>? = null,
    val hasNext: String = ""
)
