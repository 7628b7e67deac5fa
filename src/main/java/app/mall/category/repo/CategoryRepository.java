/*
 * Provides suspendable access to category data: the menu, one category's sort content, recommended
 * content and the top background entry. Each call is passed to the category sort remote source,
 * and its Results is returned unchanged.
 */
package app.mall.category.repo;

import androidx.annotation.MainThread;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryContentWrapBean;
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryMenuWrapBean;
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryRecContentWrapBean;
import cn.pelrinia.yoga.ui.mall.category.bean.CategorySortTopBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CategoryRepository extends BaseRepositoryRemote<CategorySortRemoteDataSource> {
    public CategoryRepository(@NotNull CategorySortRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    @MainThread
    @Nullable
    public final Object getCategoryContent(int categoryId, @NotNull Continuation<? super Results<CategoryContentWrapBean>> continuation) {
        // Same shape as the category list repository's getCategoryContent, but backed by a
        // different remote source type.
        return ((CategorySortRemoteDataSource) getRemoteDataSource()).fetchCategorySortList(categoryId, continuation);
    }

    @MainThread
    @Nullable
    public final Object getCategoryMenu(@NotNull Continuation<? super Results<CategoryMenuWrapBean>> continuation) {
        // Takes no arguments, so the whole menu comes back in one CategoryMenuWrapBean rather than
        // in pages.
        return ((CategorySortRemoteDataSource) getRemoteDataSource()).fetchCategoryMenuList(continuation);
    }

    @MainThread
    @Nullable
    public final Object getRecContent(@NotNull Continuation<? super Results<CategoryRecContentWrapBean>> continuation) {
        return ((CategorySortRemoteDataSource) getRemoteDataSource()).fetchCategorySortRecList(continuation);
    }

    @MainThread
    @Nullable
    public final Object getSortTop(@NotNull Continuation<? super Results<CategorySortTopBean>> continuation) {
        // getSortTop maps to the remote method getMallCategoryRecTopBg, and the result is typed as
        // CategorySortTopBean.
        return ((CategorySortRemoteDataSource) getRemoteDataSource()).getMallCategoryRecTopBg(continuation);
    }
}
