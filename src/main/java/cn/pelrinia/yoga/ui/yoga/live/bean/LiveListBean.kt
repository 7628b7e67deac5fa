/*
 * Wraps a nullable list of LiveBean items with hasNext, which is held as a string.
 */
package cn.pelrinia.yoga.ui.yoga.live.bean

data class LiveListBean(
    val liveList: List<LiveBean>? = null,
    val hasNext: String = "",
)
