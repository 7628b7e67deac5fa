/*
 * Declares a class with no properties, constructor parameters or members.
 */
package cn.pelrinia.yoga.ui.mall.detail.bean

class ProductBannerBean
