/*
 * Fetches the user's group-buy list one page at a time from its remote source, as a suspend call
 * returning Results.
 */
package app.groupbuy.list;

import androidx.annotation.MainThread;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.groupbuy.list.bean.MineGroupBuyListBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MineGroupBuyRepository
    extends BaseRepositoryRemote<MineGroupBuyRemoteDataSource> {
  public MineGroupBuyRepository(
      @NotNull MineGroupBuyRemoteDataSource remoteDataSource
  ) {
    super(remoteDataSource);
  }

  @MainThread
  @Nullable
  public final Object getMineGroupBuyList(
      int page,
      int count,
      int type,
      @NotNull Continuation<? super Results<MineGroupBuyListBean>> $completion
  ) {

    // page, count and type pass through unchanged and unchecked, so their valid ranges are set by
    // the remote source.
    return
        getRemoteDataSource().fetchMineGroupBuyList(page, count, type, $completion);
  }
}
