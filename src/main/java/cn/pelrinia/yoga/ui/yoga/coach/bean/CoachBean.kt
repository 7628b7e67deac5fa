/*
 * Holds one coach's record as eight required String fields; even isAuth and teacherId are text.
 */
package cn.pelrinia.yoga.ui.yoga.coach.bean

data class CoachBean(
    val teacherOneTitle: String,
    val isAuth: String,
    val teacherNickName: String,
    val teacherId: String,
    val teacherName: String,
    val teacherDescribe: String,
    val teacherTwoTitle: String,
    val teacherImag: String
)
