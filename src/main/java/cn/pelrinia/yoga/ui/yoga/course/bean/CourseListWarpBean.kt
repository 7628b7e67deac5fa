/*
 * Pairs an optional banner wrapper with an optional course list.
 */
package cn.pelrinia.yoga.ui.yoga.course.bean

import cn.pelrinia.yoga.entity.BannerWarpBean
import cn.pelrinia.yoga.ui.yoga.main.bean.CourseListBean

data class CourseListWarpBean(
    val bannerBean:BannerWarpBean?,
    val courseListBean: CourseListBean?
)
