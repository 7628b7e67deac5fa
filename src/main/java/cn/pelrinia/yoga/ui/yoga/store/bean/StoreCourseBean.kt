/*
 * Holds one scheduled course session at a store, with teacher details, booking counts and class
 * times, all kept as strings.
 */
package cn.pelrinia.yoga.ui.yoga.store.bean

/**
 * Every field is a non-null String that defaults to empty, so callers can set only some fields;
 * counts such as appointmentNum stay as text and must be parsed before arithmetic.
 */
data class StoreCourseBean(
    val courseScheduleId: String = "",
        val courseId: String = "",
        val courseName: String = "",
        val courseDifficultyDescribe: String = "",//难度
        val teacherImag: String = "",
        val teacherName: String = "",
        val teacherNikeName: String = "",
        val teacherId: String = "",
        val timeLength: String = "",
        val appointmentNum: String = "",//预约人数
        val queueNum: String = "",//排队数
        val schoolDate: String = "",
        val schoolStartTime: String = "",
        val schoolEndTime: String = "",
        val teacherDescribe: String = "",
        val teacherOneTitle: String = "",
        val teacherTwoTitle: String = "",
        val isAuth: String = "",
        val orderNum: String = "",
        val imgUrl: String = ""
)
