/*
 * Wraps one cart product with its group index and its last-in-group and invalid flags; isChecked
 * stores nothing itself, and equals and copy ignore it.
 */
package cn.pelrinia.yoga.ui.shoppingcart.bean.wrap

import cn.pelrinia.yoga.ui.shoppingcart.bean.ShopProductBean

/**
 * Description: 分组商品实体类
 */

data class GroupNormalBean(
        var productBean: ShopProductBean // 商品
        , var isAtBottom: Boolean // 是否是分组的最后一个
        , var isInvalidNormal: Boolean  //商品是否失效
        , var groupPosition: Int // 属于哪一组
) {
    // 是否选中
    var isChecked: Boolean
        get() = productBean.isSelect
        set(checked) {
            // Writes straight into the product, so anything else holding this productBean sees the
            // change.
            productBean.isSelect = checked
        }
}
