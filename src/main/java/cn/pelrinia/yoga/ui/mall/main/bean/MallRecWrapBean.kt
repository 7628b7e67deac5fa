package cn.pelrinia.yoga.ui.mall.main.bean

/**
 * 商城首页推荐内容
 */
data class MallRecWrapBean(
    val mallBannerListBean: MallBannerListBean?,
    val mallRecListBean: MallRecListBean?
)
