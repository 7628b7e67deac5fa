/*
 * Remote-only repository for the coach detail screen. Each method passes its arguments unchanged
 * to one CoachDetailRemoteDataSource call and returns that call's value, using the suspend
 * convention of a trailing Continuation and an Object return. Three methods carry @MainThread:
 * getCoachDetail, getCoachDetailVideos and getCourseList. The other three carry no thread
 * annotation, so lint applies no thread check to their callers.
 */
package app.coach.detail;

import androidx.annotation.MainThread;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mine.main.bean.UserInfoBean;
import cn.pelrinia.yoga.ui.yoga.coach.detail.bean.CoachDetailBean;
import cn.pelrinia.yoga.ui.yoga.coach.detail.bean.CoachDetailImageListBean;
import cn.pelrinia.yoga.ui.yoga.coach.detail.bean.CoachDetailVideoListBean;
import cn.pelrinia.yoga.ui.yoga.main.bean.CourseListBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CoachDetailRepository extends BaseRepositoryRemote<CoachDetailRemoteDataSource> {
    public CoachDetailRepository(@NotNull CoachDetailRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    @MainThread
    @Nullable
    public final Object getCoachDetail(@NotNull String id, @NotNull Continuation<? super Results<CoachDetailBean>> continuation) {
        // A single id selects the coach, and the result is typed as a CoachDetailBean.
        return getRemoteDataSource().fetchCoachDetail(id, continuation);
    }

    @Nullable
    public final Object getCoachDetailImages(@NotNull String id, int page, int pageSize, @NotNull Continuation<? super Results<CoachDetailImageListBean>> continuation) {
        // The id, page and pageSize reach fetchCoachImageList unchanged, so paging rules such as
        // the first page number belong to the remote source.
        return getRemoteDataSource().fetchCoachImageList(id, page, pageSize, continuation);
    }

    @MainThread
    @Nullable
    public final Object getCoachDetailVideos(@NotNull String id, int page, int pageSize, @NotNull Continuation<? super Results<CoachDetailVideoListBean>> continuation) {
        // Uses the same id, page and pageSize pattern as the image call, but targets
        // fetchCoachVideoList.
        return getRemoteDataSource().fetchCoachVideoList(id, page, pageSize, continuation);
    }

    @MainThread
    @Nullable
    public final Object getCourseList(@NotNull String id, int page, int pageSize, @NotNull Continuation<? super Results<CourseListBean>> continuation) {
        // The coach id and paging values go to fetchCoachCourseList, and the result is typed as
        // CourseListBean.
        return getRemoteDataSource().fetchCoachCourseList(id, page, pageSize, continuation);
    }

    @Nullable
    public final Object getUserInfo(@NotNull Continuation<? super Results<UserInfoBean>> continuation) {
        // Takes no id; fetchUserInfo works from whatever context the remote source already holds.
        return getRemoteDataSource().fetchUserInfo(continuation);
    }

    @Nullable
    public final Object getCoachReviews(@NotNull String first, @NotNull String second, int value, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        // Despite the name, this calls uploadCoachImageVideo with two strings and an int, and the
        // payload type is left open.
        return getRemoteDataSource().uploadCoachImageVideo(first, second, value, continuation);
    }
}
