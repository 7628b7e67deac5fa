/*
 * Holds a course group with its name, image, id and optional courses.
 */
package cn.pelrinia.yoga.ui.yoga.main.bean

data class CourseListBean(
    val courseList: List<CourseBean>? = null,
    var id: String = "",
    val imgUrl: String = "",
    val name: String = "",
    val hasNext: String = ""
)
