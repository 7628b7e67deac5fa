/*
 * Holds a read-only coach list and hasNext, stored as a String.
 */
package cn.pelrinia.yoga.ui.yoga.coach.bean

data class CoachListBean(
    val teacherList: List<CoachBean>,
    val hasNext: String
)
