package cn.pelrinia.yoga.ui.mall.main.bean

/**
 *@describe 推荐商城 列表
 **/
data class MallRecListBean(
    //推荐集合
    val subjectList: List<MallRecBean>? = null,
)
