/*
 * Pairs a list of StoreBean entries with a hasNext flag, which is stored as a String.
 */
package cn.pelrinia.yoga.ui.yoga.store.bean

data class StoreListWarpBean(
    val dataList: List<StoreBean>,
    val hasNext: String
)
