/*
 * Immutable record of one live entry's text fields, all defaulting to empty, with visitNum
 * defaulting to zero.
 */
package cn.pelrinia.yoga.ui.yoga.live.bean

data class LiveBean(
    val liveRoomId: String = "",
    val roomNo: String = "",
    val roomTitle: String = "",
    val roomDesc: String = "",
    val roomPrice: String = "",
    val imageUrl: String = "",
    val visitNum: Int = 0,
    val liveId: String = "",
    val headImg: String = "",
    val nickName: String = "",
)
