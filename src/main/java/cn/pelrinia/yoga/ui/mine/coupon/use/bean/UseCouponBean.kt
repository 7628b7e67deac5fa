package cn.pelrinia.yoga.ui.mine.coupon.use.bean

/**
 * @名称：UseCouponBean
 * @包名：cn.pelrinia.yoga.ui.mine.coupon.use.bean
 * @简介：优惠券数据
 */
data class UseCouponBean(
    val storeId: Int = 0,
    val storeName: String = "",
    val couponId: Int = 0,
    val couponName: String = "",
    val startTime: String = "",
    val endTime: String = "",
    val useTime: String = "",
    val minPoint: String = "",
    val amount: String = "",
    val memberCouponId: Int = 0,
    val description: String = "",
    val invalid: Int = 0,//	invalid-1可用的优惠券 0不可用的优惠券
    var isSelect: Boolean = false//是否选择
)
