/*
 * Loads one page of a home category list from its remote source, as a suspend call that returns
 * Results.
 */
package app.home.category;

import androidx.annotation.MainThread;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.home.bean.HomeCategoryListBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HomeCategoryRepository
    extends BaseRepositoryRemote<HomeCategoryListRemoteDataSource> {
  public HomeCategoryRepository(
      @NotNull HomeCategoryListRemoteDataSource remoteDataSource
  ) {
    super(remoteDataSource);
  }

  @MainThread
  @Nullable
  public final Object getHomeCategoryList(
      @NotNull String type,
      int page,
      int count,
      @NotNull Continuation<? super Results<HomeCategoryListBean>> $completion
  ) {

    // Arguments pass in declared order, type then page then count, with no range checks here.
    return
        getRemoteDataSource().fetchHomeCategoryList(type, page, count, $completion);
  }
}
