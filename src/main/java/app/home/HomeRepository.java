/*
 * Serves the home screen. Its three suspend calls load the home list, a paged category list, and
 * the banners for an ad type. Each call delegates to the remote source and returns a Results
 * wrapper through the continuation.
 */
package app.home;

import androidx.annotation.MainThread;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.entity.BannerWarpBean;
import cn.pelrinia.yoga.ui.home.bean.HomeCategoryListBean;
import cn.pelrinia.yoga.ui.home.bean.HomeListBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryBoth;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Takes both a remote and a local source. All three calls shown go through getRemoteDataSource(), and the local
 * source is not touched here.
 */
public final class HomeRepository
    extends BaseRepositoryBoth<HomeRemoteDataSource, HomeLocalDataSource> {
  public HomeRepository(
      @NotNull HomeRemoteDataSource remoteDataSource,
      @NotNull HomeLocalDataSource localDataSource
  ) {
    // Both sources go to the base class, which exposes the remote one through
    // getRemoteDataSource().
    super(remoteDataSource, localDataSource);
  }

  @MainThread
  @Nullable
  public final Object getHomeList(@NotNull Continuation<? super Results<HomeListBean>> $completion) {

    return getRemoteDataSource().fetchHomeList($completion);
  }

  @MainThread
  @Nullable
  public final Object getHomeCategoryList(
      @NotNull String type,
      int page,
      int count,
      @NotNull Continuation<? super Results<HomeCategoryListBean>> $completion
  ) {

    // type selects the category, and page and count pick the slice. They reach
    // fetchHomeCategoryList in the same order and unchecked.
    return
        getRemoteDataSource().fetchHomeCategoryList(type, page, count, $completion);
  }

  @MainThread
  @Nullable
  public final Object getBanners(
      @NotNull String adType,
      @NotNull Continuation<? super Results<BannerWarpBean>> $completion
  ) {

    // Named getBanners here, this maps to fetchHomeBanner and passes the ad type unchanged.
    return getRemoteDataSource().fetchHomeBanner(adType, $completion);
  }
}
