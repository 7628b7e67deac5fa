/*
 * Collects order detail remote operations: each of the eight methods forwards its id or order
 * number and the continuation unchanged to one OrderDetailRemoteDataSource method and returns that
 * call's object as is. Only fetchOrderCheckStatus, fetchOrderDetail and fetchExpressList have
 * typed payloads; the rest return Results of any object. No argument is checked and no state is
 * kept here.
 */
package app.mine.order.detail.remote;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mine.order.bean.OrderCheckBean;
import cn.pelrinia.yoga.ui.mine.order.bean.OrderDetailBean;
import cn.pelrinia.yoga.ui.mine.order.bean.OrderExpressListBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/***
 * 描述: 封装订单详情物流数据
 */
public final class OrderTrackingSource extends BaseRepositoryRemote<OrderDetailRemoteDataSource> {
    public OrderTrackingSource(@NotNull OrderDetailRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    /**
     * Takes a string order number and forwards it to the remote cancelGroupOrder.
     */
    @Nullable
    public final Object fetchLogisticsByNo(@NotNull String orderNo, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        return getRemoteDataSource().cancelGroupOrder(orderNo, continuation);
    }

    /**
     * Forwards orderId to the remote cancelOrder.
     */
    @Nullable
    public final Object cancelOrderRefund(int orderId, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        return getRemoteDataSource().cancelOrder(orderId, continuation);
    }

    @Nullable
    public final Object fetchOrderCheckStatus(int orderId, @NotNull Continuation<? super Results<OrderCheckBean>> continuation) {
        return getRemoteDataSource().checkOrderStatus(orderId, continuation);
    }

    @Nullable
    public final Object confirmOrderReceipt(int orderId, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        return getRemoteDataSource().confirmReceipt(orderId, continuation);
    }

    @Nullable
    public final Object deleteOrderRecord(int orderId, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        return getRemoteDataSource().deleteOrder(orderId, continuation);
    }

    @Nullable
    public final Object fetchOrderDetail(int orderId, @NotNull Continuation<? super Results<OrderDetailBean>> continuation) {
        return getRemoteDataSource().fetchOrderDetail(orderId, continuation);
    }

    /**
     * Payload is typed Results<OrderExpressListBean>, coming from the remote fetchOrderExpress.
     */
    @Nullable
    public final Object fetchExpressList(int orderId, @NotNull Continuation<? super Results<OrderExpressListBean>> continuation) {
        return getRemoteDataSource().fetchOrderExpress(orderId, continuation);
    }

    /**
     * Forwards orderId to the remote againBuyShop.
     */
    @Nullable
    public final Object fetchOrderTracking(int orderId, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        return getRemoteDataSource().againBuyShop(orderId, continuation);
    }
}
