package cn.pelrinia.yoga.ui.mall.store.bean

/**
 * 功能作用：
 * 1.商家名称 storeName
 * 2.商家id storeId
 * 3.商家被关注数量 concernNum
 * 4.商家是否被关注 isConcern
 * 5.头像 imgUrl
 * 6.logo
 * 7.背景图 backgroundUrl
 */

data class StoreInfoBean(
    val storeId: Int = 0,
    val storeName: String = "",
    val imgUrl: String = "",
    val description: String = "",
    val logo: String = "",
    val backgroundUrl: String = "",
    val isConcern: Boolean = false,
    val concernNum: Int = 0,
)
