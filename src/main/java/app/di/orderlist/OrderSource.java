/*
 * Exposes order operations as Kotlin suspend-style calls: each method hands its arguments and
 * continuation unchanged to one method of the OrderListRemoteDataSource given to the constructor
 * and returns that call's result object as is. No method checks ids, status or paging values, and
 * the class adds no state of its own, so range and error handling lie with the remote source and
 * whoever reads the Results.
 */
package app.di.orderlist;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mine.order.bean.OrderCheckBean;
import cn.pelrinia.yoga.ui.mine.order.bean.OrderListBean;
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.PayListBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OrderSource extends BaseRepositoryRemote<OrderListRemoteDataSource> {
    public OrderSource(@NotNull OrderListRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    @Nullable
    public final Object fetchOrderList(int status, int page, int pageSize, @NotNull Continuation<? super Results<OrderListBean>> continuation) {
        return getRemoteDataSource().fetchOrderList(status, page, pageSize, continuation);
    }

    @Nullable
    public final Object cancelOrder(int orderId, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        return getRemoteDataSource().cancelOrder(orderId, continuation);
    }

    /**
     * Forwards orderId to the remote checkOrderStatus, whose result is typed
     * Results<OrderCheckBean>.
     */
    @Nullable
    public final Object fetchOrderCheck(int orderId, @NotNull Continuation<? super Results<OrderCheckBean>> continuation) {
        return getRemoteDataSource().checkOrderStatus(orderId, continuation);
    }

    @Nullable
    public final Object confirmReceipt(int orderId, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        return getRemoteDataSource().confirmReceipt(orderId, continuation);
    }

    @Nullable
    public final Object deleteOrder(int orderId, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        return getRemoteDataSource().deleteOrder(orderId, continuation);
    }

    /**
     * Takes a string order number rather than an int id and forwards it to the remote
     * cancelGroupOrder; the payload type is left open.
     */
    @Nullable
    public final Object fetchOrderByNo(@NotNull String orderNo, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        return getRemoteDataSource().cancelGroupOrder(orderNo, continuation);
    }

    @Nullable
    public final Object fetchPayList(@NotNull Continuation<? super Results<PayListBean>> continuation) {
        return getRemoteDataSource().fetchMallPayList(continuation);
    }

    /**
     * Forwards orderId to the remote againBuyShop; the result is Results of any object.
     */
    @Nullable
    public final Object fetchOrderStatus(int orderId, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        return getRemoteDataSource().againBuyShop(orderId, continuation);
    }

}
