/*
 * Loads one live session's details by forwarding the id and continuation to the transparent-live
 * source and returning its Object result as is.
 */
package app.live.transparent;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveDetailBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

/**
 * @description 直播详情仓库
 */
public final class LiveDetailRepository extends BaseRepositoryRemote<LiveTransparentRepository> {
    public LiveDetailRepository(@NonNull LiveTransparentRepository remoteDataSource) {
        super(remoteDataSource);
    }

    /**
     * liveId is passed through unchecked, so its format is whatever the source's fetchLiveInfo
     * accepts.
     */
    @Nullable
    @MainThread
    public final Object fetchLiveInfo(@NonNull String liveId, @NonNull Continuation<? super Results<LiveDetailBean>> continuation) {
        return getRemoteDataSource().fetchLiveInfo(liveId, continuation);
    }

}
