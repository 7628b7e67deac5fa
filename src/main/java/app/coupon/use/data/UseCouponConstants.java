/*
 * Holds one compile-time coupon constant, inlined into any class that reads it.
 */
package app.coupon.use.data;

/**
 * 使用优惠券常量
 */
public final class UseCouponConstants {

    public static final int COUPON_USE_LIMIT = 400;

}
