/*
 * Wraps an optional list of product labels, null when absent.
 */
package cn.pelrinia.yoga.ui.mall.main.bean

import cn.pelrinia.yoga.ui.mall.detail.bean.ProductLabelBean

data class MallLabelListBean(
    val labelList: List<ProductLabelBean>? = null,
)
