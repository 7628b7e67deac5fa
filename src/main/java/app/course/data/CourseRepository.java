/*
 * Serves the my-courses screens: booked and bought course lists page by page, plus cancelling a
 * booking. Each call is forwarded with its continuation to the remote data source.
 */
package app.course.data;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mine.course.bean.MineAppointCourseListBean;
import cn.pelrinia.yoga.ui.mine.course.bean.MineBuyCourseListBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

/**
 * 我的课程
 */
public final class CourseRepository extends BaseRepositoryRemote<MineCourseListRemoteDataSource> {
    public CourseRepository(@NonNull MineCourseListRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    /**
     * 已约课列表
     */
    @MainThread
    @Nullable
    public final Object getAppointCourseList(int page, int size, @NonNull Continuation<? super Results<MineAppointCourseListBean>> continuation) {
        // @MainThread here is only a lint check and does not switch threads; the call runs on
        // whichever thread the caller uses.
        return getRemoteDataSource().fetchMineAppointCourseList(page, size, continuation);
    }

    /**
     * 已购课程列表
     */
    @MainThread
    @Nullable
    public final Object getBuyCourseList(int page, int size, @NonNull Continuation<? super Results<MineBuyCourseListBean>> continuation) {
        return getRemoteDataSource().fetchMineCourseList(page, size, continuation);
    }

    /**
     * 已预约课程->取消预约
     */
    @Nullable
    public final Object cancelReservationClass(@NonNull String id, @NonNull Continuation<? super Results<? extends Object>> continuation) {
        // Unlike the two list calls, this one carries no @MainThread mark; the booking id is
        // passed on as a String.
        return getRemoteDataSource().cancelReservationClass(id, continuation);
    }


}
