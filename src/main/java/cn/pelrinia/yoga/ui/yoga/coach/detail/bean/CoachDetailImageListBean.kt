/*
 * Wraps a page of coach images, and dataList defaults to null.
 */
package cn.pelrinia.yoga.ui.yoga.coach.detail.bean

data class CoachDetailImageListBean(
    val dataList: List<CoachDetailImageBean>? = null,
    val hasNext: String = ""
)
