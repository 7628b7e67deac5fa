/*
 * Loads the after-sale form data for an order and submits the request. Each call forwards its
 * arguments and continuation to the remote source without caching or transforming them.
 */
package app.afterSale.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mine.afterSale.bean.AfterSaleBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

public final class AfterSaleRepository extends BaseRepositoryRemote<ApplyAfterSaleDataSource> {
    public AfterSaleRepository(@NonNull ApplyAfterSaleDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    /**
     * 申请售后信息
     */
    @Nullable
    public final Object getAfterSale(int orderId, @NonNull Continuation<? super Results<AfterSaleBean>> continuation) {
        return getRemoteDataSource().fetchAfterSaleInfo(orderId, continuation);
    }

    /**
     * 提交售后申请
     */
    @Nullable
    public final Object submitAfterSale(int orderId, @NonNull String content, @NonNull String images, int reason, @NonNull Continuation<? super Results<? extends Object>> continuation) {
        // Images arrive already packed into one String and the reason as an int code. Both are
        // passed on as given, so any format rules belong to the caller and the source.
        return getRemoteDataSource().applyAfterSale(orderId, content, images, reason, continuation);
    }

}
