/*
 * Fetches live-stream lists, banners and the checkCoach result through the remote data source.
 * Each method hands its arguments and the caller's coroutine continuation to getRemoteDataSource()
 * and returns that call's result unchanged. No state is kept here, so the calls may come in any
 * order.
 */
package app.live.di;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.entity.BannerWarpBean;
import cn.pelrinia.yoga.ui.mine.auth.bean.QuaraDorBean;
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveListBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * @description 直播仓库
 */
public final class LiveHomeRepository extends BaseRepositoryRemote<LiveRemoteDataSource> {
    /**
     * The remote source goes to the base class; this class keeps no copy of its own.
     */
    public LiveHomeRepository(@NonNull LiveRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    /**
     * The Object return follows the Kotlin suspend convention: it is either the finished Results
     * or the coroutine suspension marker.
     */
    @Nullable
    public final Object loadLiveList(int page, int pageSize, @NonNull Continuation<? super Results<LiveListBean>> continuation) {
        return getRemoteDataSource().fetchLiveRecommendList(page, pageSize, continuation);
    }

    @Nullable
    public final Object loadBanners(@NonNull Continuation<? super Results<BannerWarpBean>> continuation) {
        return getRemoteDataSource().fetchLiveBanner(continuation);
    }

    /**
     * orderByType, pageNo and pageSize are forwarded unchecked, so their valid ranges are whatever
     * fetchLiveList accepts.
     */
    @Nullable
    public final Object loadLiveListByStatus(int orderByType, int pageNo, int pageSize, @NonNull Continuation<? super Results<LiveListBean>> continuation) {
        return getRemoteDataSource().fetchLiveList(orderByType, pageNo, pageSize, continuation);
    }

    /**
     * Calls checkCoach on the source; the Results it yields are typed as QuaraDorBean.
     */
    @Nullable
    public final Object loadQuaraDor(@NonNull Continuation<? super Results<QuaraDorBean>> continuation) {
        return getRemoteDataSource().checkCoach(continuation);
    }
}
