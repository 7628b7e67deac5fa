/*
 * Passes group-buy join requests to its remote source: fetching the join configuration, and
 * submitting a goods number, name and id. Each method is a suspend call whose continuation gets a
 * Results wrapper. Nothing is stored between the two calls, so the caller must carry any config
 * values it needs into the submit.
 */
package app.groupbuy.join;

import androidx.annotation.MainThread;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.groupbuy.join.bean.GroupBuyConfigBean;
import cn.pelrinia.yoga.ui.groupbuy.join.bean.GroupBuySubmitBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GroupBuyJoinRepository
    extends BaseRepositoryRemote<GroupBuyJoinRemoteDataSource> {
  public GroupBuyJoinRepository(
      @NotNull GroupBuyJoinRemoteDataSource remoteDataSource
  ) {
    super(remoteDataSource);
  }

  @MainThread
  @Nullable
  public final Object getGroupBuyConfig(@NotNull Continuation<? super Results<GroupBuyConfigBean>> $completion) {

    return getRemoteDataSource().fetchGroupBuyConfig($completion);
  }

  @MainThread
  @Nullable
  public final Object submitGroupBuy(
      @NotNull String goodsNum,
      @NotNull String name,
      @NotNull String id,
      @NotNull Continuation<? super Results<GroupBuySubmitBean>> $completion
  ) {

    // Arguments keep the parameter order (goodsNum, name, id), with no checks here.
    return getRemoteDataSource().groupBuySubmit(goodsNum, name, id, $completion);
  }
}
