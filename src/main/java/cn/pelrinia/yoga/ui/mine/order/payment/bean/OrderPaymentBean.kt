/*
 * Plain data holder pairing an integer time with a string amount, defaulting to zero and empty.
 */
package cn.pelrinia.yoga.ui.mine.order.payment.bean

data class OrderPaymentBean(val time : Int = 0, val amount : String = "")
