/*
 * Holds the details of one course as a data class, and every field has a default so an instance
 * can be built from only the values at hand.
 */
package cn.pelrinia.yoga.ui.yoga.course.detail.bean

/**
 * Strings default to empty, sectionNum to zero and both lists to null, so callers must null-check
 * sectionList and actionImgs; isCollect is the only var, can change in place, and still counts in
 * equals and hashCode.
 */
data class CourseDetailBean(
    val sectionNum: Int = 0,
    val teacherOneTitle: String = "",
    val buttonText: String = "",
    val teacherNickName: String = "",
    val level: String = "",
    val teacherDescribe: String = "",
    val orderNum: String = "",
    val consume: String = "",
    val teacherTwoTitle: String = "",
    val teacherImag: String = "",
    val type: String = "",
    val imgUrl: String = "",
    val courseDifficulty: String = "",
    val courseDifficultyDescribe: String = "",
    val timeLength: String = "",
    val isAuth: String = "",
    val teacherId: String = "",
    val buttonType: String = "",
    val price: String = "",
    val name: String = "",
    val sectionList: List<SectionBean>? = null,
    val actionImgs: List<String>? = null,
    val courseId: String = "",
    val introduction: String = "",
    var isCollect: Boolean = false,
    val propose: String = ""
)
