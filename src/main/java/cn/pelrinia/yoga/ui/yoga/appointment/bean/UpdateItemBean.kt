/*
 * Plain class holding a flag, a position and a type string, without data-class equality or copy.
 */
package cn.pelrinia.yoga.ui.yoga.appointment.bean

class UpdateItemBean(val flag: Boolean, val position: Int, val type: String)
