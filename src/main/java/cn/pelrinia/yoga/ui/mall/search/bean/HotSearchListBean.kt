/*
 * Wraps the hot-search entries; list defaults to null, so callers must handle null.
 */
package cn.pelrinia.yoga.ui.mall.search.bean

data class HotSearchListBean(
    val list: List<HostSearchBean>? = null
)
