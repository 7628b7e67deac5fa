package cn.pelrinia.yoga.ui.mine.auth.bean

/**
 * isAuth is held as text, not a Boolean like QuaraDorBean.isTeacher.
 */
data class QuaraDorStatusBean(
    val isAuth: String = ""
)
