/*
 * Immutable pair of roomNo and liveRoomId strings, both defaulting empty.
 */
package cn.pelrinia.yoga.ui.yoga.live.bean

data class LiveCreateBean(
    val roomNo: String = "",
    val liveRoomId: String = "",
)
