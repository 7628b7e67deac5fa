/*
 * Immutable value holder for one video entry; every field defaults to an empty string.
 */
package cn.pelrinia.yoga.ui.yoga.coach.detail.bean

data class CoachDetailVideoBean(
    val id: String = "",
    val name: String = "",
    val imageUrl: String = "",
    val videoUrl: String = "",
)
