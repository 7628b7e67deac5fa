/*
 * Wraps one page of system messages with a hasNext string. A null messageList differs from an
 * empty one.
 */
package cn.pelrinia.yoga.ui.mine.message.bean

data class SystemMessageListBean(
    val messageList: List<SystemMessageBean>? = null,
    val hasNext: String = ""
)
