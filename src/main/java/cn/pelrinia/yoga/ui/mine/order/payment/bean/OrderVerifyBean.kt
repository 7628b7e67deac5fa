/*
 * Data holder for a boolean payment status plus order serial, payment time, amount and pay type
 * name, defaulting to false and empty strings.
 */
package cn.pelrinia.yoga.ui.mine.order.payment.bean

data class OrderVerifyBean(val payStatus : Boolean = false,
                           val paymentTime : String = "",
                           val orderSn : String = "",
                           val payAmount : String = "",
                           val payTypeName : String = "")
