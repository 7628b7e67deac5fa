package cn.pelrinia.yoga.ui.mall.submit.bean

/**
 * 选中的店铺优惠券
 */
data class OptionCouponBean(
        val storeId: Int = -1,
        val memberCouponId: Int = -1
)
