/*
 * Holds one product evaluation entry as shown in the list.
 */
package cn.pelrinia.yoga.ui.mall.evaluation.bean

/**
 * Every field has a default; contentImgList alone defaults to null rather than an empty list.
 */
data class EvaluationBean(
    val skuId: Int = 0,
    val memberName: String = "",
    val productName: String = "",
    val imgUrl: String = "",
    val content: String = "",
    val contentImgList: List<String>? = null,
    val sp1_name: String = "",
    val sp1_value: String = "",
    val sp2_name: String = "",
    val sp2_value: String = "",
    val operateTime: String = ""
)
