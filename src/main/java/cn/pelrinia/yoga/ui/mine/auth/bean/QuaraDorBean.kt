/*
 * Holds a single teacher flag, which is false unless the data supplies one.
 */
package cn.pelrinia.yoga.ui.mine.auth.bean

data class QuaraDorBean(
    val isTeacher: Boolean = false
)
