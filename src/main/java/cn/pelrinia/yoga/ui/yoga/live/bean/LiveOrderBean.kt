/*
 * Carries only an order id, which is an empty string when none is supplied.
 */
package cn.pelrinia.yoga.ui.yoga.live.bean

data class LiveOrderBean(
    val orderId : String = ""
)
