/*
 * Supplies the mall category screen with recommended content through a remote source typed as
 * GroupBuyPosterRemoteDataSource.
 */
package app.mall.category;

import androidx.annotation.MainThread;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryRecContentWrapBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CategoryRepository extends BaseRepositoryRemote<GroupBuyPosterRemoteDataSource> {
  public CategoryRepository(
      @NotNull GroupBuyPosterRemoteDataSource remoteDataSource
  ) {
    super(remoteDataSource);
  }

  @MainThread
  @Nullable
  public final Object getCategoryRecContent(@NotNull Continuation<? super Results<CategoryRecContentWrapBean>> $completion) {

    // The content comes from fetchGroupBuyPosterRecList. Because the Results is typed as
    // CategoryRecContentWrapBean, that call must yield that bean type.
    return getRemoteDataSource().fetchGroupBuyPosterRecList($completion);
  }
}
