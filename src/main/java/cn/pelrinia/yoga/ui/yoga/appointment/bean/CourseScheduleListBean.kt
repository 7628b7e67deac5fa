/*
 * Data holder pairing a list of course schedules with a hasNext string.
 */
package cn.pelrinia.yoga.ui.yoga.appointment.bean

data class CourseScheduleListBean(val courseList: List<CourseScheduleBean>, val hasNext: String)
