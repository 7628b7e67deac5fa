/*
 * Fetches paged collect-shop results as a MineCollectShopBean by delegating to the remote data
 * source supplied at construction.
 */
package app.collect.shop;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mine.shop.bean.MineCollectShopBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CollectShopRepository extends BaseRepositoryRemote<MineCollectProductRemoteDataSource> {
    public CollectShopRepository(@NotNull MineCollectProductRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    @Nullable
    public final Object loadCollectShops(int page, int pageSize, @NotNull Continuation<? super Results<MineCollectShopBean>> completion) {
        // page and pageSize pass through unchecked, so zero or negative values reach
        // fetchMineCollectShop as given.
        return getRemoteDataSource().fetchMineCollectShop(page, pageSize, completion);
    }
}
