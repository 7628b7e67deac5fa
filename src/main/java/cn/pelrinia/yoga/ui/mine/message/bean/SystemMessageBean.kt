/*
 * Holds one system message as strings, each defaulting to empty. Only status can change after
 * creation.
 */
package cn.pelrinia.yoga.ui.mine.message.bean

data class SystemMessageBean(
    val messageId: String = "",
    val content: String = "",
    val time: String = "",
    val title: String = "",
    val type: String = "",
    var status: String = ""
)
