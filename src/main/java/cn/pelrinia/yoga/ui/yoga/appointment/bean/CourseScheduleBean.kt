/*
 * Holds one course schedule entry as plain values; every field has a default, so an instance can
 * be built with no arguments.
 */
package cn.pelrinia.yoga.ui.yoga.appointment.bean

/**
 * Only isReservation can be reassigned after construction. Because it is a constructor property,
 * changing it also changes equals and hashCode results. appointmentNum is the only numeric field
 * and defaults to 0; every other field is a String that defaults to empty.
 */
data class CourseScheduleBean(
    val title: String = "",
    val type: String = "",
    val courseDifficulty: String = "",
    val isAuth: String = "",
    val timeLength: String = "",
    val schoolEndTime: String = "",
    val courseDifficultyDescribe: String = "",
    val officeId: String = "",
    val appointmentNum: Int = 0,
    val courseId: String = "",
    val courseName: String = "",
    val orderNum: String = "",
    val introduction: String = "",
    val teacherOneTitle: String = "",
    val queueNum: String = "",
    val level: String = "",
    val teacherDescribe: String = "",
    val courseScheduleId: String = "",
    val teacherTwoTitle: String = "",
    val teacherImag: String = "",
    val imgUrl: String = "",
    val companyId: String = "",
    val teacherNickName: String = "",
    val teacherId: String = "",
    val teacherRealName: String = "",
    val schoolStartTime: String = "",
    val schoolDate: String = "",
    val consume: String = "",
    val sectionNum: String = "",
    val isExpire: String = "",
    var isReservation:String="" ,
 )
