package cn.pelrinia.yoga.ui.mall.main.bean

/**
 * Every field has a default, so a missing value becomes an empty string or 0, never null.
 */
data class MallBannerBean(
    //路径
    val coverImg: String = "",

    //跳转类型
    val jumpType: Int = 0,

    //内部 跳转参数
    val jumpParam: String = "",

    //外部 跳转链接
    val jumpUrl: String = "",
)
