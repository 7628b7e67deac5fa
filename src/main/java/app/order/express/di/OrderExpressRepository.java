/*
 * Loads an OrderExpressListBean for an int id through the remote data source held by the base
 * class.
 */
package app.order.express.di;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mine.order.bean.OrderExpressListBean;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OrderExpressRepository extends com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote<ExpressInfoRemoteDataSource> {
    public OrderExpressRepository(@NotNull ExpressInfoRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    @Nullable
    public final Object loadOrderExpressList(
        
        
        int id,
        @NotNull
        Continuation<? super Results<OrderExpressListBean>> continuation) {
        // id goes to fetchExpressInfo unchanged; nothing here checks for zero or negative ids.
        return getRemoteDataSource().fetchExpressInfo(id, continuation);
    }
}
