/*
 * Routes payment steps to the remote data source. These are listing pay options, loading an
 * order's payment details, getting a payment signature for an order and pay type, and checking an
 * order's status. Each method returns its data source result unchanged, and the order of calls is
 * left to callers.
 */
package app.order.payment.di;

import androidx.annotation.MainThread;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mall.submit.bean.PaySignBean;
import cn.pelrinia.yoga.ui.mine.order.payment.bean.OrderPaymentBean;
import cn.pelrinia.yoga.ui.mine.order.payment.bean.OrderVerifyBean;
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.PayListBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PayRepository extends BaseRepositoryRemote<OrderPaymentRemoteDataSource> {
    public PayRepository(@NotNull OrderPaymentRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    @Nullable
    public final Object loadPayList(@NotNull Continuation<? super Results<PayListBean>> continuation) {
        // Takes no arguments besides the continuation and yields a PayListBean.
        return getRemoteDataSource().fetchMallPayList(continuation);
    }

    @Nullable
    public final Object loadOrderPayment(@NotNull String orderId, @NotNull Continuation<? super Results<OrderPaymentBean>> continuation) {
        // Returns an OrderPaymentBean from getOrderCloseTime, keyed only by orderId.
        return getRemoteDataSource().getOrderCloseTime(orderId, continuation);
    }

    @MainThread
    @Nullable
    public final Object signPayment(@NotNull String orderId, @NotNull String payType, @NotNull Continuation<? super Results<PaySignBean>> continuation) {
        // payType is a String here and is passed along as is, after orderId.
        return getRemoteDataSource().getMallPaySign(orderId, payType, continuation);
    }

    @MainThread
    @Nullable
    public final Object verifyOrder(@NotNull String orderId, @NotNull Continuation<? super Results<OrderVerifyBean>> continuation) {
        // Asks checkPayStatus about the order; the result comes back as an OrderVerifyBean.
        return getRemoteDataSource().checkPayStatus(orderId, continuation);
    }
}
