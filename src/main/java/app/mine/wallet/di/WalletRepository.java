/*
 * Gathers wallet reads behind one remote data source. These are the wallet summary, a withdraw
 * check, and three paged lists for courses, products and group buys. Each method makes one data
 * source call and returns its result unchanged. The paged calls all take the same page and
 * pageSize pair.
 */
package app.mine.wallet.di;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mine.wallet.bean.MineWalletBean;
import cn.pelrinia.yoga.ui.mine.wallet.bean.MineWalletCourseListBean;
import cn.pelrinia.yoga.ui.mine.wallet.bean.MineWalletGroupBuyListBean;
import cn.pelrinia.yoga.ui.mine.wallet.bean.MineWalletProductListBean;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WalletRepository extends com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote<MineWalletRemoteDataSource> {
    public WalletRepository(@NotNull MineWalletRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    @Nullable
    public final Object loadWalletCourses(
        
        
        int page,
        int pageSize,
        @NotNull
        Continuation<? super Results<MineWalletCourseListBean>> continuation) {
        // page and pageSize go to fetchCourseList in that order. Both are ints, so a swap compiles
        // but asks for the wrong page.
        return getRemoteDataSource().fetchCourseList(page, pageSize, continuation);
    }

    @Nullable
    public final Object loadWallet(@NotNull Continuation<? super Results<MineWalletBean>> continuation) {
        return getRemoteDataSource().fetchWalletInfo(continuation);
    }

    @Nullable
    public final Object loadWalletProducts(
        
        
        int page,
        int pageSize,
        @NotNull
        Continuation<? super Results<MineWalletProductListBean>> continuation) {
        // Same paging pair as loadWalletCourses, sent unchanged to fetchProductList.
        return getRemoteDataSource().fetchProductList(page, pageSize, continuation);
    }

    @Nullable
    public final Object refreshWallet(@NotNull Continuation<? super Results<? extends Object>> continuation) {
        // Calls checkWalletWithdraw rather than fetchWalletInfo, and its Results has no fixed
        // payload type, unlike loadWallet.
        return getRemoteDataSource().checkWalletWithdraw(continuation);
    }

    @Nullable
    public final Object loadWalletGroupBuys(
        int page,
        int pageSize,
        @NotNull
        Continuation<? super Results<MineWalletGroupBuyListBean>> continuation) {
        // Group-buy list paging; the data source receives page and pageSize exactly as given, with
        // no range check here.
        return getRemoteDataSource().fetchGroupBuyList(page, pageSize, continuation);
    }
}
