/*
 * Holds a coach's profile fields, with empty-string or zero defaults so that it can be built
 * without arguments.
 */
package cn.pelrinia.yoga.ui.yoga.coach.detail.bean

data class CoachDetailBean(
    val teacherImag: String = "",
    val teacherNickName:String = "",
    val teacherId: String = "",
    val teacherDescribe: String = "",
    val teacherOneTitle: String = "",
    val teacherTwoTitle: String = "",
    val isAuth: String = "",
    val gender: Int = 0,
    val officeName: String = ""
)
