/*
 * Immutable record of six string fields, each defaulting to an empty string.
 */
package cn.pelrinia.yoga.ui.yoga.course.detail.bean

data class SectionBean(
    val id: String = "",
    val title: String = "",
    val timeLength: String = "",
    val consume: String = "",
    val videoUrl: String = "",
    val imgUrl: String = "",
)
