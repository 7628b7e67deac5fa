package cn.pelrinia.yoga.ui.mine.address.bean

/**
 * desc  : 添加地址标签列表
 */
data class AddressLabelListBean(
    val labelList: List<AddressLabelBean>? = null
)
