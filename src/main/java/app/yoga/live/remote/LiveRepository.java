/*
 * Repository for the live-room purchase calls: the pay list, submitting a live-room order, signing
 * a payment and checking an order's status. Each method forwards its arguments and the caller's
 * Continuation to one remote data-source call and returns the result unchanged under the Kotlin
 * suspend convention. The repository holds no state.
 */
package app.yoga.live.remote;

import androidx.annotation.MainThread;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mall.submit.bean.PaySignBean;
import cn.pelrinia.yoga.ui.mine.order.payment.bean.OrderVerifyBean;
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.PayListBean;
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveOrderBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LiveRepository extends BaseRepositoryRemote<LiveBuyRemoteDataSource> {

    public LiveRepository(@NotNull LiveBuyRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
        Intrinsics.checkNotNullParameter(remoteDataSource, "remoteDataSource");
    }

    @Nullable
    public final Object fetchPayList(@NotNull Continuation<? super Results<PayListBean>> continuation) {
        return getRemoteDataSource().fetchLivePayList(continuation);
    }

    /**
     * Despite the fetch name, this forwards to submitLiveOrder on the data source.
     */
    @Nullable
    public final Object fetchLiveOrder(@NotNull String liveRoomId, @NotNull Continuation<? super Results<LiveOrderBean>> continuation) {
        return getRemoteDataSource().submitLiveOrder(liveRoomId, continuation);
    }

    @MainThread
    @Nullable
    public final Object signPay(@NotNull String orderId, @NotNull String payType, @NotNull Continuation<? super Results<PaySignBean>> continuation) {
        return getRemoteDataSource().getLivePaySign(orderId, payType, continuation);
    }

    /**
     * Forwards to checkPayStatus, the same data-source method name that CourseBuyRepository uses.
     */
    @Nullable
    @MainThread
    public final Object verifyOrder(@NotNull String orderId, @NotNull Continuation<? super Results<OrderVerifyBean>> continuation) {
        return getRemoteDataSource().checkPayStatus(orderId, continuation);
    }
}
