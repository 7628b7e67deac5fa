package app.home.data;

import androidx.annotation.MainThread;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.entity.AppVersionBean;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Built from a remote and a local source. Neither method below touches the local one.
 */
public final class AppVersionRepository extends h.n.a.b.a.b.a<HomeRemoteDataSource, HomeLocalDataSource> {
    public AppVersionRepository(@NotNull HomeRemoteDataSource remoteDataSource, @NotNull HomeLocalDataSource homeLocalDataSource) {
        super(remoteDataSource, homeLocalDataSource);
    }

    @MainThread
    @Nullable
    public final Object checkAppVersion(@NotNull String version, @NotNull Continuation<? super Results<AppVersionBean>> continuation) {
        return ((HomeRemoteDataSource) b()).compareVersions(version, continuation);
    }

    @MainThread
    @Nullable
    public final Object getLatestVersionCode(@NotNull Continuation<? super Results<Integer>> continuation) {
        return ((HomeRemoteDataSource) b()).queryShopCartProductCount(continuation);
    }
}
