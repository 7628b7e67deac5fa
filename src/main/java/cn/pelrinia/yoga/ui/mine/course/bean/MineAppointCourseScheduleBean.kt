package cn.pelrinia.yoga.ui.mine.course.bean

/**
 * 我的预约-我的课程
 */
data class MineAppointCourseScheduleBean(
    val title: String = "",
    val type: String = "",
    val courseDifficulty: String = "",
    val isAuth: String = "",
    val timeLength: String = "", //上课时长
    val schoolEndTime: String = "", // 下课时间
    val courseDifficultyDescribe: String = "",
    val officeId: String = "",
    val appointmentNum: Int = 0, // 已约人数
    val courseId: String = "",
    val courseName: String = "",
    val orderNum: String = "",
    val introduction: String = "",
    val teacherOneTitle: String = "",
    val queueNum: String = "",
    val level: String = "",
    val teacherDescribe: String = "", // 老师描述
    val courseScheduleId: String = "",
    val teacherTwoTitle: String = "",
    val teacherImag: String = "",
    val imgUrl: String = "",
    val companyId: String = "",
    val teacherNickName: String = "",
    val teacherId: String = "",
    val teacherRealName: String = "",
    val schoolStartTime: String = "", // 上课时间
    val schoolDate: String = "", // 日期
    val consume: String = "", // 消耗
    val sectionNum: String = "",
    val isExpire: String = "",
    var status: Int = 0,
    var isReservation: String = "", // 是否预约
)
