/*
 * Holds one store's details: address, hours, rating, phone, coordinates, cover images, and its
 * group and private course schedule lists.
 */
package cn.pelrinia.yoga.ui.yoga.store.bean

/**
 * The list fields default to null, so callers must null-check them; the string fields default to
 * empty, and coordinates and distance stay strings.
 */
data class StoreDetailBean(
    val courseScheduleList: List<StoreCourseBean>? =null,
    val privateCourseScheduleList: List<StoreCourseBean>? =null,
    val address: String="",
    val coverImg: List<String>? =null,
    val distance: String="",
    val business: String="",
    val latitude: String="",
    val businessHours: String="",
    val officeStars: String="",
    val phone: String="",
    val name: String="",
    val id: String="",
    val detail: String="",
    val longitude: String="",
)
