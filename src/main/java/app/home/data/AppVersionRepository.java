/*
 * Forwards app version checks and the shopping cart count query to the main remote data source as
 * suspendable calls. The home local source is handed to the base class, but no method here reads
 * it.
 */
package app.home.data;

import androidx.annotation.MainThread;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.entity.AppVersionBean;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppVersionRepository extends com.dalnebex.architecture.core.base.repository.BaseRepositoryBoth<MainRemoteDataSource, HomeLocalDataSource> {
    public AppVersionRepository(@NotNull MainRemoteDataSource remoteDataSource, @NotNull HomeLocalDataSource homeLocalDataSource) {
        super(remoteDataSource, homeLocalDataSource);
    }

    @MainThread
    @Nullable
    public final Object checkAppVersion(@NotNull String version, @NotNull Continuation<? super Results<AppVersionBean>> continuation) {
        // The version string is passed through unchanged, and this class does no comparison
        // itself; the result carries an AppVersionBean.
        return ((MainRemoteDataSource) getRemoteDataSource()).compareVersions(version, continuation);
    }

    @MainThread
    @Nullable
    public final Object getCartCount(@NotNull Continuation<? super Results<Integer>> continuation) {
        // Returns the remote count wrapped in Results. Nothing is cached, so each call goes to the
        // remote source again.
        return ((MainRemoteDataSource) getRemoteDataSource()).queryShopCartProductCount(continuation);
    }
}
