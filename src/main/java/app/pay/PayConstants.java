/*
 * Holds two shared pay-flow constants: an integer request code and an action string that marks a
 * successful group-buy payment.
 */
package app.pay;

import org.jetbrains.annotations.NotNull;

public final class PayConstants {
  /**
   * 请求码
   */
  public static final int PAY_REQUEST_CODE = 120;
  /**
   * 团购支付成功标识
   */
  @NotNull public static final String GROUP_BUY_PAY_SUCCESS_ACTION = "GROUP_BUY_PAY_SUCCESS";
}
