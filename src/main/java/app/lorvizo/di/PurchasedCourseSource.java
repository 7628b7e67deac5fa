package app.lorvizo.di;

import androidx.annotation.MainThread;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mine.course.bean.MineBuyCourseListBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PurchasedCourseSource extends BaseRepositoryRemote<LorviZoListRemoteDataSource> {
    public PurchasedCourseSource(@NotNull LorviZoListRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    /**
     * Suspend call meant to start on the main thread; page and pageSize go unchanged to
     * fetchLorviZoListInternal, with no range checks here.
     */
    @Nullable
    @MainThread
    public final Object fetchBuyCourseList(int page, int pageSize, @NotNull Continuation<? super Results<MineBuyCourseListBean>> continuation) {
        return getRemoteDataSource().fetchLorviZoListInternal(page, pageSize, continuation);
    }
}
