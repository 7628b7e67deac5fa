package com.dalnebex.architecture.core.base.event

/**
 * Event a ViewModel sends to its screen through BaseViewModel.defUI.msgEvent.
 */
data class Message @JvmOverloads constructor(
        val code: Int = 0,
        val msg: String? = null,
        val obj: Any? = null
)
