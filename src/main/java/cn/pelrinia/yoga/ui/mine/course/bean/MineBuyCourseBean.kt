/*
 * Describes one purchased course with its order, teacher and pricing fields, each defaulting to an
 * empty string or zero when not supplied.
 */
package cn.pelrinia.yoga.ui.mine.course.bean

data class MineBuyCourseBean(
    //订单Id
    val orderId: String = "",
    val courseId: String = "",
    val imgUrl: String = "",
    val name: String = "",
    //课程难度
    val courseDifficulty: String = "",
    val courseDifficultyDescribe: String = "",
    //课程介绍
    val introduction: String = "",
    val level: String = "",
    val teacherNickName: String = "",
    val teacherImag: String = "",
    val teacherId: String = "",
    //消耗
    val consume: String = "",
    val timeLength: String = "",
    //共多少节课
    val sectionNum: Int = 0,
    val type: String = "",
    val teacherDescribe: String = "",
    val teacherOneTitle: String = "",
    val teacherTwoTitle: String = "",
    //是否认证老师
    val isAuth: String = "",
    val price: String = "",
    //课程购买状态
    val orderStatus: String = ""
)
