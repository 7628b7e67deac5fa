/*
 * Pairs an optional banner list with an optional label list; both default to null, and only the
 * label list can be reassigned.
 */
package cn.pelrinia.yoga.ui.mall.main.bean

data class MallBannerListBean(
    //banner列表
    val bannerList: List<MallBannerBean>? = null,

    //标签列表
    var mallLabelListBean: MallLabelListBean? = null,
)
