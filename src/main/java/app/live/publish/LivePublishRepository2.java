/*
 * Wraps a LivePublishRepository as its remote source and forwards live-room publishing and
 * publish-info loading to it. Each call passes the coroutine continuation along and returns
 * whatever Object the source yields. No state is held, so each call is independent of the other.
 */
package app.live.publish;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveCreateBean;
import cn.pelrinia.yoga.ui.yoga.live.bean.LivePublishBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

public final class LivePublishRepository2 extends BaseRepositoryRemote<LivePublishRepository> {
    /**
     * The given source is handed to the base class and reached later only through
     * getRemoteDataSource().
     */
    public LivePublishRepository2(@NonNull LivePublishRepository remoteDataSource) {
        super(remoteDataSource);
    }

    /**
     * Unlike LiveCreateRepository.createLive, this takes no password argument. The four strings
     * reach publishLive in this order.
     */
    @Nullable
    @MainThread
    public final Object createLiveRoom(@NonNull String roomTitle, @NonNull String roomTime, @NonNull String roomPrice, @NonNull String imageUrl, @NonNull Continuation<? super Results<LiveCreateBean>> continuation) {
        return getRemoteDataSource().publishLive(roomTitle, roomTime, roomPrice, imageUrl, continuation);
    }

    /**
     * Calls fetchLiveInfo on the source and types the outcome as Results<LivePublishBean>, unlike
     * the wildcard type in LiveCreateRepository.fetchLiveOptions.
     */
    @Nullable
    @MainThread
    public final Object fetchPublishInfo(@NonNull Continuation<? super Results<LivePublishBean>> continuation) {
        return getRemoteDataSource().fetchLiveInfo(continuation);
    }
}
