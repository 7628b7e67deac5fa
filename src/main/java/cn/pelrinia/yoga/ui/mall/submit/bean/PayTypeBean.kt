package cn.pelrinia.yoga.ui.mall.submit.bean

/**
 * 支付类型
 */
data class PayTypeBean(
        val type:String="",
        val name:String="",
        val icon:String="",
        var isChecked:Boolean = false
)
