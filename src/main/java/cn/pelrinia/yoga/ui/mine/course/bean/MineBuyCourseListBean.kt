/*
 * One page of purchased courses; courseList defaults to null rather than an empty list.
 */
package cn.pelrinia.yoga.ui.mine.course.bean

data class MineBuyCourseListBean(
    val courseList: MutableList<MineBuyCourseBean>? = null,

    //是否还有下一页
    val hasNext: String = ""
)
