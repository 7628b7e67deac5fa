/*
 * Reservation fields with defaults, so a no-argument instance has blank strings and qty zero.
 */
package cn.pelrinia.yoga.ui.yoga.appointment.bean

data class Reservation(val appointRemark: String = "", val qty: Int = 0, val memberCardId: String = "", val privateAppointTime: String = "", val appointTime: String = "")
