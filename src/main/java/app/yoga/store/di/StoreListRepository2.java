package app.yoga.store.di;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.yoga.store.bean.StoreListWarpBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

/**
 * @description 门店列表的仓库
 */
public final class StoreListRepository2 extends BaseRepositoryRemote<StoreListRepository> {
    public StoreListRepository2(@NonNull StoreListRepository remoteDataSource) {
        super(remoteDataSource);
    }

    /**
     * Forwards all filters in the same order. orderByType, orderType, pageNo and pageSize are all
     * int, so a swapped argument here would still compile.
     */
    @Nullable
    @MainThread
    public final Object loadStoreList(@NonNull String longitude, @NonNull String latitude, int orderByType, int orderType, int pageNo, int pageSize, @NonNull Continuation<? super Results<StoreListWarpBean>> continuation) {
        return getRemoteDataSource().fetchStoreList(longitude, latitude, orderByType, orderType, pageNo, pageSize, continuation);
    }
}
