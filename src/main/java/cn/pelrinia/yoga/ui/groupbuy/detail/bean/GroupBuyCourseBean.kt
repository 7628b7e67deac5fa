/*
 * Holds one course and its teacher as plain strings, each defaulting to empty, so it can be built
 * with no arguments.
 */
package cn.pelrinia.yoga.ui.groupbuy.detail.bean

data class GroupBuyCourseBean(
    val gpId: String = "",
    val courseId: String = "",
    val courseName: String = "",
    val imgUrl: String = "",
    val price: String = "",
    val courseDifficulty: String = "",
    val sectionNum: String = "",
    val consume: String = "",
    val level: String = "",
    val courseDifficultyDescribe: String = "",
    val teacherImag: String = "",
    val teacherNickName: String = "",
    val teacherId: String = ""
)
