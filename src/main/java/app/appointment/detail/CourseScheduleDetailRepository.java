/*
 * Forwards appointment detail requests to AppointmentDetailRemoteDataSource. Each method passes
 * its arguments unchanged to one remote call and returns that call's value, using the Kotlin
 * suspend convention of a trailing Continuation and an Object return. Every method is annotated
 * @MainThread, so Android lint expects callers on the main thread.
 */
package app.appointment.detail;

import androidx.annotation.MainThread;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.yoga.appointment.bean.CourseScheduleDetailBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CourseScheduleDetailRepository extends BaseRepositoryRemote<AppointmentDetailRemoteDataSource> {
    public CourseScheduleDetailRepository(@NotNull AppointmentDetailRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    @MainThread
    @Nullable
    public final Object getCourseScheduleDetail(@NotNull String first, @NotNull String second, @NotNull Continuation<? super Results<CourseScheduleDetailBean>> continuation) {
        // The two strings go to fetchAppointmentDetail in the same order, and the result is typed
        // as a CourseScheduleDetailBean.
        return getRemoteDataSource().fetchAppointmentDetail(first, second, continuation);
    }

    @MainThread
    @Nullable
    public final Object searchCourseSchedules(@NotNull String first, @NotNull String second, @NotNull String third, int value, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        // The name suggests a search, but this calls reservationGroupClass with three strings
        // followed by the int.
        return getRemoteDataSource().reservationGroupClass(first, second, third, value, continuation);
    }

    @MainThread
    @Nullable
    public final Object getFilteredCourseSchedules(@NotNull String first, @NotNull String second, @NotNull String third, int value, @NotNull String fourth, @NotNull String fifth, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        // The int sits between the first three strings and the last two, in the same order
        // reservationPrivateClass takes them.
        return getRemoteDataSource().reservationPrivateClass(first, second, third, value, fourth, fifth, continuation);
    }

    @MainThread
    @Nullable
    public final Object getCourseScheduleSummary(@NotNull String id, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        // The name suggests a summary, but this calls cancelReservationClass with the id.
        return getRemoteDataSource().cancelReservationClass(id, continuation);
    }
}
