/*
 * Names the course detail Kodein module TAG and fills it from CourseDetailBindings.
 */
package app.course.detail.di

import org.kodein.di.Kodein

const val TAG = "COURSE_DETAIL_MODULE_TAG"

/**
 * 课程详情模块
 * 定义模块名称，绑定见CourseDetailBindings
 */
val CourseDetailModule = Kodein.Module(TAG, init = CourseDetailBindings)
