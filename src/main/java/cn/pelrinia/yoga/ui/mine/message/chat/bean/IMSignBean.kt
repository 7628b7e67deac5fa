/*
 * Carries one userSig string, which defaults to empty when absent.
 */
package cn.pelrinia.yoga.ui.mine.message.chat.bean

data class IMSignBean(
    val userSig: String = "",
)
