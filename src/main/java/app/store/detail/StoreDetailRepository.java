/*
 * Forwards two store lookups, both keyed by storeId, to the store detail data source, handing over
 * the coroutine continuation and returning its Object result unchanged.
 */
package app.store.detail;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.yoga.store.bean.StoreDetailBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

/**
 * @description 门店详情仓库
 */
public final class StoreDetailRepository extends BaseRepositoryRemote<StoreDetailRemoteDataSource> {
    public StoreDetailRepository(@NonNull StoreDetailRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    /**
     * storeId goes to fetchStoreDetail unchecked, and the result is typed as StoreDetailBean.
     */
    @Nullable
    @MainThread
    public final Object loadStoreDetail(@NonNull String storeId, @NonNull Continuation<? super Results<StoreDetailBean>> continuation) {
        return getRemoteDataSource().fetchStoreDetail(storeId, continuation);
    }

    @Nullable
    public final Object loadStoreGoods(@NonNull String storeId, @NonNull Continuation<? super Results<?>> continuation) {
        return getRemoteDataSource().queryIsAppointment(storeId, continuation);
    }


}
