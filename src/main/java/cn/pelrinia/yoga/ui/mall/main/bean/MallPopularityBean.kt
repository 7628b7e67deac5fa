package cn.pelrinia.yoga.ui.mall.main.bean

/**
 *@describe 人气值 商城数据
 **/
data class MallPopularityBean(

    /**
     * 图片
     */
    val imgUrl: String = "",

    /**
     * 名称
     */
    val name: String = "",

    /**
     * id
     */
    val id: Int = 0,

    /**
     * 类型
     */
    val type: Int = 0,

    /**
     * 商品集合
     */
    val productList: List<MallRecProductBean>
)
