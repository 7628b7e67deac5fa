package cn.pelrinia.yoga.ui.mall.submit.bean

import com.google.gson.annotations.SerializedName

/**
 * 支付签名
 */
data class PaySignBean(
    val body:String="",
    val appid:String="",
    val partnerid:String="",
    val prepayid:String="",
    @SerializedName("package")
    val package_:String="",
    val noncestr:String="",
    @SerializedName("timestamp")
    val timeStamp:String="",
    val sign:String=""
)
