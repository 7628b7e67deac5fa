/*
 * One image in a coach's list, with empty-string defaults.
 */
package cn.pelrinia.yoga.ui.yoga.coach.detail.bean

data class CoachDetailImageBean(
    val id: String = "",
    val name: String = "",
    val imageUrl: String = ""
)
