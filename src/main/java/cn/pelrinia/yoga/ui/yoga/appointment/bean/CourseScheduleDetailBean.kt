/*
 * Groups the values describing one scheduled course into a single immutable record, with no
 * behaviour beyond what a Kotlin data class generates.
 */
package cn.pelrinia.yoga.ui.yoga.appointment.bean

/**
 * Every String field defaults to the empty string and appointmentNum to 0, but actionImgs,
 * myMemberCardList, memberCardList and reservation default to null, so readers must null-check
 * those four. Because every parameter has a default, the class can be built with no arguments, and
 * equals, hashCode and copy compare or copy all fields.
 */
data class CourseScheduleDetailBean(
    val sectionNum: String = "",
    val courseType: String = "",
    val orderNum: String = "",
    val consume: String = "",
    val title: String = "",
    val type: String = "",
    val courseDifficulty: String = "",
    val isAuth: String = "",
    val timeLength: String = "",
    val schoolEndTime: String = "",
    val buttonType: String = "",
    val courseDifficultyDescribe: String = "",
    val officeId: String = "",
    val appointmentNum: Int = 0,
    val price: String = "",
    val courseId: String = "",
    val introduction: String = "",
    val teacherOneTitle: String = "",
    val buttonText: String = "",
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
    val name: String = "",
    val teacherRealName: String = "",
    val schoolStartTime: String = "",
    val schoolDate: String = "",
    val actionImgs: List<String>? = null,
    val notice: String = "",
    val myMemberCardList: List<MemberCardBean>? = null,
    val memberCardList: List<MemberCardBean>? = null,
    val reservation: Reservation? = null,
    val teacherPhoneMob: String = ""
)
