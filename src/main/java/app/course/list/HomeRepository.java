/*
 * Remote-only repository for the home course list. Each method forwards to one
 * CourseListRemoteDataSource call and returns the suspend-style Object unchanged. All three
 * methods are annotated @MainThread.
 */
package app.course.list;

import androidx.annotation.MainThread;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.entity.BannerWarpBean;
import cn.pelrinia.yoga.ui.yoga.main.bean.CourseListBean;
import cn.pelrinia.yoga.ui.yoga.main.bean.SubjectListBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HomeRepository extends BaseRepositoryRemote<CourseListRemoteDataSource> {

    public HomeRepository(@NotNull CourseListRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    @MainThread
    @Nullable
    public final Object getSubjectList(@NotNull Continuation<? super Results<SubjectListBean>> continuation) {
        // Takes no arguments besides the Continuation; the subject list comes from
        // fetchCourseTitles.
        return getRemoteDataSource().fetchCourseTitles(continuation);
    }

    @MainThread
    @Nullable
    public final Object getCourseList(int page, int pageSize, @NotNull Continuation<? super Results<CourseListBean>> continuation) {
        // The page and pageSize values pass through unchanged, so any paging bounds are enforced
        // by the remote source.
        return getRemoteDataSource().fetchCourseList(page, pageSize, continuation);
    }

    @MainThread
    @Nullable
    public final Object getBannerList(@NotNull String value, @NotNull Continuation<? super Results<BannerWarpBean>> continuation) {
        // The string argument is passed unchanged to fetchBanners, and the result is typed as
        // BannerWarpBean.
        return getRemoteDataSource().fetchBanners(value, continuation);
    }
}
