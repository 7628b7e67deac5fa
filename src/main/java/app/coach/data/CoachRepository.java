/*
 * Remote-only repository for coach listings. Each method forwards its arguments unchanged to one
 * CoachListRemoteDataSource call and returns the result as a suspend-style Object. All three
 * methods are annotated @MainThread.
 */
package app.coach.data;

import androidx.annotation.MainThread;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.yoga.coach.bean.CoachLevelListBean;
import cn.pelrinia.yoga.ui.yoga.coach.bean.CoachListBean;
import cn.pelrinia.yoga.ui.yoga.store.bean.StoreListWarpBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CoachRepository extends BaseRepositoryRemote<CoachListRemoteDataSource> {
    public CoachRepository(@NotNull CoachListRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    @MainThread
    @Nullable
    public final Object getCoachList(int first, @NotNull String second, int page, int pageSize, @NotNull Continuation<? super Results<CoachListBean>> continuation) {
        // The int filter comes first and the string second, followed by page and pageSize, all in
        // the order fetchCoachList takes them.
        return getRemoteDataSource().fetchCoachList(first, second, page, pageSize, continuation);
    }

    @MainThread
    @Nullable
    public final Object getStoreList(@NotNull Continuation<? super Results<StoreListWarpBean>> continuation) {
        // Takes no filter; the store list comes from fetchRecentStoreList and is returned as a
        // StoreListWarpBean.
        return getRemoteDataSource().fetchRecentStoreList(continuation);
    }

    @MainThread
    @Nullable
    public final Object getCoachLevelList(@NotNull Continuation<? super Results<CoachLevelListBean>> continuation) {
        // Takes no arguments besides the Continuation and returns CoachLevelListBean results.
        return getRemoteDataSource().fetchCoachLevelList(continuation);
    }
}
