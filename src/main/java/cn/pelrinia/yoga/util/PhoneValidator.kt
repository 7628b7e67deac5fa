package cn.pelrinia.yoga.util

object PhoneValidator {

    private val MOBILE = Regex("^1[3-9]\\d{9}$")

    /** An 11-digit mainland mobile number. */
    fun isValid(phone: String): Boolean = MOBILE.matches(phone)
}
