/*
 * Forwards category list requests to the category list remote data source as suspendable calls.
 * These cover sort content for one category, paged product and recommended-product lists, and the
 * recommended sort content. Each Results comes back unchanged, and the repository keeps no state.
 */
package app.mall.category.list.repo;

import androidx.annotation.MainThread;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryContentWrapBean;
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryRecContentWrapBean;
import cn.pelrinia.yoga.ui.mall.category.list.bean.CategoryProductListBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CategoryListRepository extends BaseRepositoryRemote<CategoryListRemoteDataSource> {
    public CategoryListRepository(@NotNull CategoryListRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    @MainThread
    @Nullable
    public final Object getCategoryContent(int categoryId, @NotNull Continuation<? super Results<CategoryContentWrapBean>> continuation) {
        // The base class holds the source under its generic type, and the cast recovers the
        // concrete class so its fetch methods can be called.
        return ((CategoryListRemoteDataSource) getRemoteDataSource()).fetchCategorySortList(categoryId, continuation);
    }

    @MainThread
    @Nullable
    public final Object getCategoryProducts(int categoryId, int page, int pageSize, @NotNull Continuation<? super Results<CategoryProductListBean>> continuation) {
        // Calls the recommended product list fetch, while getProductList calls the plain list
        // fetch with the same three arguments; pick the method by which list is wanted.
        return ((CategoryListRemoteDataSource) getRemoteDataSource()).fetchCategoryProductRecList(categoryId, page, pageSize, continuation);
    }

    @MainThread
    @Nullable
    public final Object getProductList(int categoryId, int page, int pageSize, @NotNull Continuation<? super Results<CategoryProductListBean>> continuation) {
        return ((CategoryListRemoteDataSource) getRemoteDataSource()).fetchCategoryProductList(categoryId, page, pageSize, continuation);
    }

    @MainThread
    @Nullable
    public final Object getRecContent(@NotNull Continuation<? super Results<CategoryRecContentWrapBean>> continuation) {
        // Takes no category id, so every caller gets the same recommended content request.
        return ((CategoryListRemoteDataSource) getRemoteDataSource()).fetchCategorySortRecList(continuation);
    }
}
