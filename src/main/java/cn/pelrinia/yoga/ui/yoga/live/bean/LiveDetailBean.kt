/*
 * Immutable holder for one live room's details plus its host's profile and follow state; every
 * property has a default (empty, zero or false), so partial data still constructs.
 */
package cn.pelrinia.yoga.ui.yoga.live.bean

data class LiveDetailBean(
    val liveRoomId: String = "",
    val roomTitle: String = "",
    val roomDesc: String = "",
    val roomPrice: String = "",
    val imageUrl: String = "",
    val visitNum: Int = 0,
    val roomNo: String = "",
    val buttonType: Int = 0,
    val buttonText: String = "",
    val isConcern: Boolean = false,
    val liveId: String = "",
    val concernNum: Int = 0,
    val headImg: String = "",
    val realName: String = "",
    val nickName: String = "",
)
