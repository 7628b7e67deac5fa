/*
 * Handles payment steps against one remote source: listing payment methods, getting a signature
 * for an order and gateway, and looking up an order's pay status. Each step is a suspend call that
 * hands a Results wrapper to the continuation. Signing and verifying both key on the same orderNo
 * string.
 */
package app.pay;

import androidx.annotation.MainThread;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mall.submit.bean.PaySignBean;
import cn.pelrinia.yoga.ui.mine.order.payment.bean.OrderVerifyBean;
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.PayListBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PayRepository
    extends BaseRepositoryRemote<GroupBuyPayRemoteDataSource> {
  public PayRepository(@NotNull GroupBuyPayRemoteDataSource remoteDataSource) {
    super(remoteDataSource);
  }

  @Nullable
  public final Object getPayList(@NotNull Continuation<? super Results<PayListBean>> $completion) {

    // Takes no arguments, so the list of payment methods comes entirely from the remote source.
    return getRemoteDataSource().fetchPayList($completion);
  }

  @MainThread
  @Nullable
  public final Object getPaySign(
      @NotNull String orderNo,
      @NotNull String paymentGateway,
      @NotNull Continuation<? super Results<PaySignBean>> $completion
  ) {

    // Signing goes to fetchGroupBuyPaySign with orderNo and paymentGateway in that order.
    return
        getRemoteDataSource().fetchGroupBuyPaySign(orderNo, paymentGateway, $completion);
  }

  @MainThread
  @Nullable
  public final Object verifyOrder(
      @NotNull String orderNo,
      @NotNull Continuation<? super Results<OrderVerifyBean>> $completion
  ) {

    // Verifying an order maps to fetchPayStatus on the remote source.
    return getRemoteDataSource().fetchPayStatus(orderNo, $completion);
  }
}
