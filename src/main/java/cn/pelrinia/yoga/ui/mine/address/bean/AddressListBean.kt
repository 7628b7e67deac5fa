package cn.pelrinia.yoga.ui.mine.address.bean

import cn.pelrinia.yoga.ui.mall.submit.bean.AddressBean

/**
 * desc  : 收货地址列表元数据
 */
data class AddressListBean(
    // 地址列表，参数：List<AddressBean>
    val addrList: List<AddressBean>? = null,
)
