/*
 * Defines a payment channel name and its numeric code as constants.
 */
package app.order.payment.di;

import org.jetbrains.annotations.NotNull;

public final class PayConstants {

    @NotNull
    public static final String PAY_CHANNEL_NAME = "WechatPay";

    public static final int PAY_CHANNEL_CODE = 110;
}
