package cn.pelrinia.yoga.ui.mall.main.bean

/**
 * Every field but evaluateUserList defaults to an empty string, never null.
 */
data class MallRecProductBean(
    val evaluateUserList: List<String>? = null,// 评价用户头像列表
    val productCode: String = "", // 商品编号
    val productId: String = "", // 商品id
    val productImg: String = "", // 商品图片
    val description: String = "", // 描述
    val productName: String = "", // 商品名称
    val productPrice: String = "", // 商品价格，元
    val evaluateNum: String = "" // 评价数量
)
