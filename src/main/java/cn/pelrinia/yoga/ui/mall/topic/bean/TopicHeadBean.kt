/*
 * Holds a topic header's id and the image URL its row shows.
 */
package cn.pelrinia.yoga.ui.mall.topic.bean

data class TopicHeadBean(
    val id: Int,
    val imgUrl: String
)
