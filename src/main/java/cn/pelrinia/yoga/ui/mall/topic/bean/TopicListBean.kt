/*
 * One page of topic products; hasNext defaults to an empty string.
 */
package cn.pelrinia.yoga.ui.mall.topic.bean

import cn.pelrinia.yoga.ui.shoppingcart.bean.ShopRecProductBean

data class TopicListBean(
    val productList: List<ShopRecProductBean>? = null,
    val hasNext: String = ""
)
