/*
 * Pairs a recommendId with a HomeCategoryListBean; neither field has a default.
 */
package cn.pelrinia.yoga.ui.home.bean

data class HomeCategoryWarpListBean(
    val recommendId:String,
    val bean: HomeCategoryListBean
)
