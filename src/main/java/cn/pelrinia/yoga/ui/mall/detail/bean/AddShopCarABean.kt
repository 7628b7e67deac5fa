/*
 * Immutable value holding a single integer product count.
 */
package cn.pelrinia.yoga.ui.mall.detail.bean

data class AddShopCarABean(val productNum: Int)
