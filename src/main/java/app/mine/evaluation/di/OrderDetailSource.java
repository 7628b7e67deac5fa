/*
 * Exposes order detail loading: fetchOrderDetail passes orderId and the continuation to
 * fetchOrderInfo on the EvaluationListRepository given to the constructor and returns that call's
 * object unchanged. The detail arrives as Results<OrderDetailBean>, and orderId is not
 * range-checked.
 */
package app.mine.evaluation.di;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mine.order.bean.OrderDetailBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 描述: 封装订单详情数据
 */
public final class OrderDetailSource extends BaseRepositoryRemote<EvaluationListRepository> {
    public OrderDetailSource(@NotNull EvaluationListRepository remoteDataSource) {
        super(remoteDataSource);
    }

    @Nullable
    public final Object fetchOrderDetail(int orderId, @NotNull Continuation<? super Results<OrderDetailBean>> continuation) {
        return getRemoteDataSource().fetchOrderInfo(orderId, continuation);
    }
}
