package cn.pelrinia.yoga.ui.mine.register.bean

/**
 * Every field defaults to an empty string when it is not passed.
 */
class RegisterBean(
    val token: String = "",//	string
    val mallMemberId: String = "",//	string
    val userId: String = "",//	string
    val name: String = "",//	string
    val imgUrl: String = "",//	string
    val phone: String = ""//	string
)
