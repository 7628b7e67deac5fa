/*
 * Wraps a single orderId string, which defaults to empty when absent.
 */
package cn.pelrinia.yoga.ui.yoga.course.buy.bean

data class CourseBuyBean(val orderId: String = "")
