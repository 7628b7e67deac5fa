/*
 * Holds the text of one hot-search entry, the element type of HotSearchListBean.
 */
package cn.pelrinia.yoga.ui.mall.search.bean

data class HostSearchBean(
    val content: String
)
