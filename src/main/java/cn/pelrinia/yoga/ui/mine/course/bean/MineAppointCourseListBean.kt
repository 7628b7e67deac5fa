/*
 * One page of appointment schedule entries; dataList defaults to null, not an empty list.
 */
package cn.pelrinia.yoga.ui.mine.course.bean

data class MineAppointCourseListBean(
    val dataList: MutableList<MineAppointCourseScheduleBean>? = null,

    //是否还有下一页
    val hasNext: String = ""
)
