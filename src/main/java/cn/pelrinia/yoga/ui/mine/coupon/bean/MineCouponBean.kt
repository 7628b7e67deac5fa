package cn.pelrinia.yoga.ui.mine.coupon.bean

/**
 * Every field has a default, so missing JSON keys yield 0 or "".
 */
data class MineCouponBean(
    val storeId: Int = 0,
    val storeName: String = "",
    val couponList: String = "",
    val couponId: Int = 0,
    val couponName: String = "",
    val useStatus: String = "", //使用状态-- 0未用  1 已使用 2已过期
    val startTime: String = "",//开始使用时间
    val endTime: String = "",//过期时间
    val useTime: String = "",//使用时间
    val minPoint: String = "",//使用门槛
    val amount: String = "",//面额
    val description: String = ""
)
