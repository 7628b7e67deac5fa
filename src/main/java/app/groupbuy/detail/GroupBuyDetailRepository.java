/*
 * Forwards group-buy detail requests to its remote data source with no caching or local fallback.
 * Both methods follow the Kotlin suspend convention: the continuation receives a Results wrapper,
 * and the returned Object is either that value or the suspension marker.
 */
package app.groupbuy.detail;

import androidx.annotation.MainThread;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.groupbuy.detail.bean.GroupBuyDetailBean;
import cn.pelrinia.yoga.ui.groupbuy.join.bean.GroupBuySubmitBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GroupBuyDetailRepository
    extends BaseRepositoryRemote<GroupBuyDetailRemoteDataSource> {
  public GroupBuyDetailRepository(
      @NotNull GroupBuyDetailRemoteDataSource remoteDataSource
  ) {
    super(remoteDataSource);
  }

  @MainThread
  @Nullable
  public final Object getGroupBuyDetail(
      @NotNull String id,
      @NotNull Continuation<? super Results<GroupBuyDetailBean>> $completion
  ) {

    return getRemoteDataSource().fetchGroupBuyDetail(id, $completion);
  }

  @MainThread
  @Nullable
  public final Object submitGroupBuy(
      @NotNull String id,
      @NotNull Continuation<? super Results<GroupBuySubmitBean>> $completion
  ) {

    // Submitting from the detail screen sends only the group-buy id, and it goes through
    // joinGroupBuy.
    return getRemoteDataSource().joinGroupBuy(id, $completion);
  }
}
