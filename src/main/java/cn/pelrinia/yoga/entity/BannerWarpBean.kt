/*
 * Wraps the list of banner entries in a single dataList property.
 */
package cn.pelrinia.yoga.entity

data class BannerWarpBean(
    val dataList: List<BannerBean>
)
