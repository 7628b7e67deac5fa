/*
 * Forwards live-room creation and option loading to the enter data source, passing each coroutine
 * continuation through and returning the source's Object result unchanged.
 */
package app.live.enter.di;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveCreateBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

public final class LiveCreateRepository extends BaseRepositoryRemote<LiveEnterRemoteDataSource> {
    public LiveCreateRepository(@NonNull LiveEnterRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    /**
     * All five strings reach toPublishLive in the same order; since they share one type, a swapped
     * pair would still compile.
     */
    @Nullable
    @MainThread
    public final Object createLive(@NonNull String roomTitle, @NonNull String roomTime, @NonNull String password, @NonNull String roomPrice, @NonNull String imageUrl, @NonNull Continuation<? super Results<LiveCreateBean>> continuation) {
        return getRemoteDataSource().toPublishLive(roomTitle, roomTime, password, roomPrice, imageUrl, continuation);
    }

    /**
     * The result is a wildcard Results, so no payload type is fixed here.
     */
    @Nullable
    @MainThread
    public final Object fetchLiveOptions(@NonNull Continuation<? super Results<?>> continuation) {
        return getRemoteDataSource().fetchLiveInfo(continuation);
    }
}
