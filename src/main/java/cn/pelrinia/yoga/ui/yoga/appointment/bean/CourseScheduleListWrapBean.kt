/*
 * Wraps a possibly null schedule list bean together with a type string.
 */
package cn.pelrinia.yoga.ui.yoga.appointment.bean

data class CourseScheduleListWrapBean(val courseScheduleListBean: CourseScheduleListBean?, val type: String)
