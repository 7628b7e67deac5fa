/*
 * Repository over the course remote data source whose three methods each forward a course id and
 * the caller's Continuation to one data-source call and return its result unchanged. It keeps no
 * state of its own. Under the Kotlin suspend convention, the returned Object is either the Results
 * value or the coroutine suspension marker.
 */
package app.course.detail.di;

import androidx.annotation.MainThread;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.yoga.course.detail.bean.CourseDetailBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CourseDetailRepository extends BaseRepositoryRemote<CourseDetailRemoteDataSource> {
    public CourseDetailRepository(@NotNull CourseDetailRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
        // A null argument makes this throw NullPointerException, but only after super has already
        // received the value.
        Intrinsics.checkNotNullParameter(remoteDataSource, "remoteDataSource");
    }

    @MainThread
    @Nullable
    public final Object fetchCourseInfo(@NotNull String courseId, @NotNull Continuation<? super Results<CourseDetailBean>> continuation) {
        return getRemoteDataSource().fetchCourseDetailInternal(courseId, continuation);
    }

    @MainThread
    @Nullable
    public final Object lorviZo(@NotNull String courseId, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        return getRemoteDataSource().lorviZoInternal(courseId, continuation);
    }

    @Nullable
    public final Object cancelLorviZo(@NotNull String courseId, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        return getRemoteDataSource().cancelLorviZoInternal(courseId, continuation);
    }
}
