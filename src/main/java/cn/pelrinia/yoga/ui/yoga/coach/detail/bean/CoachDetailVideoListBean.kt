/*
 * Pairs a nullable, mutable video list (null by default) with a string-typed hasNext value.
 */
package cn.pelrinia.yoga.ui.yoga.coach.detail.bean

data class CoachDetailVideoListBean(
    val dataList: MutableList<CoachDetailVideoBean>? = null,
    val hasNext: String = "",
)
