package cn.pelrinia.yoga.ui.mine.coupon.use.bean

/**
 * @名称：UseCouponListBean
 * @包名：cn.pelrinia.yoga.ui.mine.coupon.use.bean
 * @简介：优惠券列表
 */
data class UseCouponListBean(
    val couponList: List<UseCouponBean>? = null
)
