package cn.pelrinia.yoga.ui.mall.main.bean

/**
 *@describe 推荐商城 集合
 **/
data class MallRecBean(

    /**
     * 图片路径
     */
    val imgUrl: String = "",

    /**
     * 名称
     */
    val name: String = "",

    /**
     * 展示模板
     */
    val showType: Int = 0,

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
