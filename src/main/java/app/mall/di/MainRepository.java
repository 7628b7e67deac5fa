/*
 * Combines a mall remote source and a local source behind suspendable calls for the mall main
 * page. These return banners, labels, recommendations, the category menu and content, and paged
 * category and shop recommendation products. Every method here calls only the remote source and
 * returns its Results unchanged. The local source is passed to the base class but not read here.
 */
package app.mall.di;

import androidx.annotation.MainThread;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryContentWrapBean;
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryMenuWrapBean;
import cn.pelrinia.yoga.ui.mall.category.list.bean.CategoryProductListBean;
import cn.pelrinia.yoga.ui.mall.main.bean.MallBannerListBean;
import cn.pelrinia.yoga.ui.mall.main.bean.MallLabelListBean;
import cn.pelrinia.yoga.ui.mall.main.bean.MallRecListBean;
import cn.pelrinia.yoga.ui.shoppingcart.bean.ShopRecListBean;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MainRepository extends com.dalnebex.architecture.core.base.repository.BaseRepositoryBoth<MallRemoteDataSource, MainLocalDataSource> {
    public MainRepository(@NotNull MallRemoteDataSource mallRemoteDataSource, @NotNull MainLocalDataSource mainLocalDataSource) {
        super(mallRemoteDataSource, mainLocalDataSource);
    }

    @MainThread
    @Nullable
    public final Object getBanners(@NotNull Continuation<? super Results<MallBannerListBean>> continuation) {
        // Each getter casts the base class's remote source back to MallRemoteDataSource. Kotlin
        // callers see these as suspend functions, and the Object returned is the Results or the
        // suspension marker.
        return ((MallRemoteDataSource) getRemoteDataSource()).getMallBannerList(continuation);
    }

    @MainThread
    @Nullable
    public final Object getCategoryContent(int categoryId, @NotNull Continuation<? super Results<CategoryContentWrapBean>> continuation) {
        return ((MallRemoteDataSource) getRemoteDataSource()).getCategorySortList(categoryId, continuation);
    }

    @MainThread
    @Nullable
    public final Object getCategoryMenu(@NotNull Continuation<? super Results<CategoryMenuWrapBean>> continuation) {
        return ((MallRemoteDataSource) getRemoteDataSource()).getCategoryMenuList(continuation);
    }

    @MainThread
    @Nullable
    public final Object getCategoryProducts(int categoryId, int page, int pageSize, @NotNull Continuation<? super Results<CategoryProductListBean>> continuation) {
        // categoryId, page and pageSize pass through as given; no bounds are checked here.
        return ((MallRemoteDataSource) getRemoteDataSource()).getCategoryProductList(categoryId, page, pageSize, continuation);
    }

    @MainThread
    @Nullable
    public final Object getLabels(@NotNull Continuation<? super Results<MallLabelListBean>> continuation) {
        // Labels, banners and the recommendation list are separate requests, so a page needing all
        // three makes three calls.
        return ((MallRemoteDataSource) getRemoteDataSource()).getMallLabelList(continuation);
    }

    @MainThread
    @Nullable
    public final Object getRecList(@NotNull Continuation<? super Results<MallRecListBean>> continuation) {
        return ((MallRemoteDataSource) getRemoteDataSource()).getMallRecList(continuation);
    }

    @MainThread
    @Nullable
    public final Object getShopRecList(int page, int pageSize, @NotNull Continuation<? super Results<ShopRecListBean>> continuation) {
        // Unlike getCategoryProducts, this takes no category id, only paging values, and yields a
        // ShopRecListBean.
        return ((MallRemoteDataSource) getRemoteDataSource()).getShopRecList(page, pageSize, continuation);
    }
}
