/*
 * Carries one image path, empty by default, which the banner image binder loads.
 */
package cn.pelrinia.yoga.ui.mall.detail.bean

data class ImageBean(val path: String = "")
