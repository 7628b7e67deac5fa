/*
 * Serves home-screen data (subject titles, course pages, banners and nearby stores) by forwarding
 * each request and its coroutine continuation to the remote source's matching Internal method.
 * Each result comes back as the raw Object of the Kotlin suspend convention, either the Results or
 * the suspension marker. The class has no fields of its own, so the loaders can be called in any
 * order.
 */
package app.yoga;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.entity.BannerWarpBean;
import cn.pelrinia.yoga.ui.yoga.main.bean.CourseListBean;
import cn.pelrinia.yoga.ui.yoga.main.bean.RecentStoreBean;
import cn.pelrinia.yoga.ui.yoga.main.bean.SubjectListBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryBoth;

import kotlin.coroutines.Continuation;

/**
 * @description 主页仓库
 */
public final class MainRepository extends BaseRepositoryBoth<YogaRemoteDataSource, UserLocalDataSource> {
    /**
     * Both sources go to the base class, but every loader below goes through getRemoteDataSource(). Nothing in this
     * class reads the local source directly.
     */
    public MainRepository(@NonNull YogaRemoteDataSource remoteDataSource, @NonNull UserLocalDataSource localDataSource) {
        super(remoteDataSource, localDataSource);
    }

    @Nullable
    @MainThread
    public final Object loadSubjects(@NonNull Continuation<? super Results<SubjectListBean>> continuation) {
        return getRemoteDataSource().fetchCourseTitleListInternal(continuation);
    }

    /**
     * categoryId, page and pageSize pass through unchecked; paging rules are set by
     * fetchCourseListInternal.
     */
    @Nullable
    @MainThread
    public final Object loadCourses(@NonNull String categoryId, int page, int pageSize, @NonNull Continuation<? super Results<CourseListBean>> continuation) {
        return getRemoteDataSource().fetchCourseListInternal(categoryId, page, pageSize, continuation);
    }

    /**
     * bannerPosition is forwarded unchanged to fetchBannerInternal as its only filter.
     */
    @Nullable
    @MainThread
    public final Object loadBanner(@NonNull String bannerPosition, @NonNull Continuation<? super Results<BannerWarpBean>> continuation) {
        return getRemoteDataSource().fetchBannerInternal(bannerPosition, continuation);
    }

    /**
     * Longitude comes before latitude, both as String, so a swapped pair compiles without
     * complaint.
     */
    @Nullable
    @MainThread
    public final Object loadRecentStores(@NonNull String longitude, @NonNull String latitude, @NonNull Continuation<? super Results<RecentStoreBean>> continuation) {
        return getRemoteDataSource().fetchRecentStoreInternal(longitude, latitude, continuation);
    }


}
