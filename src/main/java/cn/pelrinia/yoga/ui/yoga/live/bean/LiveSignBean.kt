/*
 * Holds a single sign string, defaulting to empty when not supplied.
 */
package cn.pelrinia.yoga.ui.yoga.live.bean

data class LiveSignBean(
        val sign: String = ""
)
