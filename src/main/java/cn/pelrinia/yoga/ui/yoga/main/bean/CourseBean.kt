/*
 * Holds one course record as immutable values: course identifiers, names, difficulty, price, lower
 * and upper participant limits, and teacher details. Only the two limits are numbers; every other
 * value, including price and sort order, stays a string.
 */
package cn.pelrinia.yoga.ui.yoga.main.bean

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and unset fields
 * stay "" or 0. The generated equals, hashCode and copy cover all 31 fields.
 */
data class CourseBean(
    val companyId: String = "",
    val courseCategoryId: String = "",
    val courseDifficulty: String = "",
    val courseDifficultyDescribe: String = "",
    val courseId: String = "",
    val courseName: String = "",
    val coursecategoryName: String = "",
    val details: String = "",
    val imgUrl: String = "",
    val introduction: String = "",
    val lowLimitNumber: Int = 0,
    val officeId: String = "",
    val price: String = "",
    val sort: String = "",
    val subjectId: String = "",
    val upLimitNumber: Int = 0,
    val consume: String = "",
    val isAuth: String = "",
    val level: String = "",
    val name: String = "",
    val orderNum: String = "",
    val sectionNum: String = "",
    val teacherDescribe: String = "",
    val teacherId: String = "",
    val teacherImag: String = "",
    val teacherNickName: String = "",
    val teacherOneTitle: String = "",
    val teacherTwoTitle: String = "",
    val timeLength: String = "",
    val type: String = "",
    val title: String = ""
)
