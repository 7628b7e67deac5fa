package cn.pelrinia.yoga.ui.shoppingcart.bean.wrap

import cn.pelrinia.yoga.entity.ShopBean

/**
 * Description: 商品分组头部 实体类
 */
data class GroupHeadBean(
        var shopBean: ShopBean//商品组名
        , var products: MutableList<GroupNormalBean>// 商品集合
        , var isChecked: Boolean //该组是否已经选中
        , var isInvalidHead: Boolean // 该商品组是否已经失效
        , var num: Int //商品组内商品总数量
)
