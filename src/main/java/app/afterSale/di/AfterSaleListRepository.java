/*
 * Fetches one page of after-sale records by forwarding paging and filter arguments to the remote
 * data source.
 */
package app.afterSale.di;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mine.afterSale.bean.AfterSaleListBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

public final class AfterSaleListRepository extends BaseRepositoryRemote<AfterSaleListDataSource> {

    public AfterSaleListRepository(@NonNull AfterSaleListDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    /**
     * Page, size, type and status are passed through unchecked; a zero size or an out-of-range
     * page is left to the source and server.
     */
    @Nullable
    public final Object getAfterSaleList(int page, int size, int type, @NonNull String status, @NonNull Continuation<? super Results<AfterSaleListBean>> continuation) {
        return getRemoteDataSource().fetchAfterSaleList(page, size, type, status, continuation);
    }

}
