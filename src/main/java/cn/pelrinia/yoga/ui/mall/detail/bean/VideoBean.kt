/*
 * Pairs a videoPath with a facePath string, both defaulting to empty strings.
 */
package cn.pelrinia.yoga.ui.mall.detail.bean

data class VideoBean(val videoPath: String="", val facePath: String="")
