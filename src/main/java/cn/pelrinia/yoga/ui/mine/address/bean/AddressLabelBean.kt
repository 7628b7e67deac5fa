package cn.pelrinia.yoga.ui.mine.address.bean

/**
 * desc  : 添加地址标签列表元数据
 */
data class AddressLabelBean(
    val value: String = "",
    val key: String = "",
)
