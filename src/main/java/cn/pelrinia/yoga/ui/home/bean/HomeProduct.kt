/*
 * Holds one product entry. Every field, including paramPrice and paramNum, is a String that
 * defaults to empty.
 */
package cn.pelrinia.yoga.ui.home.bean

data class HomeProduct(
    val paramDescribe: String = "",
    val paramId: String = "",
    val paramImg: String = "",
    val paramName: String = "",
    val paramNum: String = "",
    val paramPrice: String = "",
    val paramTime: String = "",
    val paramLogo: String = ""
)
