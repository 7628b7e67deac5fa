package app.collect.shop;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mine.shop.bean.MineCollectShopBean;

import h.n.a.b.a.b.d;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CollectShopRepository extends d<MineCollectProductRemoteDataSource> {
    public CollectShopRepository(@NotNull MineCollectProductRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    @Nullable
    public final Object loadCollectShops(int page, int pageSize, @NotNull Continuation<? super Results<MineCollectShopBean>> completion) {
        return getRemoteDataSource().fetchMineCollectShop(page, pageSize, completion);
    }
}
