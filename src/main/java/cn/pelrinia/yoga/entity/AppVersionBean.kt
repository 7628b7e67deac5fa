/*
 * Holds update info: mandatory flag, message, download link and version, all defaulted.
 */
package cn.pelrinia.yoga.entity

data class AppVersionBean(
    val isMandatory: Boolean = false,
    val updateMessage: String = "",
    val versionsUrl: String = "",
    val version: String = "",

)
