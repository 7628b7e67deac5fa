/*
 * Holds a live room's publishing fields, all defaulting to empty strings; unlike LiveDetailBean,
 * buttonType here is a String.
 */
package cn.pelrinia.yoga.ui.yoga.live.bean

data class LivePublishBean(
    val roomTitle: String = "",
    val roomDesc: String = "",
    val roomPrice: String = "",
    val imageUrl: String = "",
    val roomNo: String = "",
    val liveRoomId: String = "",
    val roomTime: String = "",
    val password: String = "",
    val buttonType: String = "",
    val buttonText: String = ""
)
