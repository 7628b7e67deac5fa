/*
 * Forwards course schedule requests to GroupTeachRemoteDataSource. Each method uses the Kotlin
 * suspend calling convention: the caller passes a Continuation and gets back either the Results
 * value or the coroutine-suspended marker, which is why the return type is Object. The base class
 * also holds a UserLocalDataSource, but no method here reads it.
 */
package app.appointment.data;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.yoga.appointment.bean.CourseScheduleListBean;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every method forwards its arguments unchanged and in order to getRemoteDataSource() and returns that call's value
 * as is.
 */
public final class CourseScheduleRepository extends com.dalnebex.architecture.core.base.repository.BaseRepositoryBoth<GroupTeachRemoteDataSource, UserLocalDataSource> {
    /**
     * Both sources go to the base class, which exposes the remote one through
     * getRemoteDataSource().
     */
    public CourseScheduleRepository(@NotNull GroupTeachRemoteDataSource remoteDataSource, @NotNull UserLocalDataSource localDataSource) {
        super(remoteDataSource, localDataSource);
    }

    @Nullable
    public final Object getCourseSchedules(@NotNull String first, @NotNull String second, @NotNull String third, int page, int pageSize, @NotNull Continuation<? super Results<CourseScheduleListBean>> continuation) {
        return getRemoteDataSource().fetchCourseList(first, second, third, page, pageSize, continuation);
    }

    @Nullable
    public final Object getCoachSchedule(@NotNull String id, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        // The method name differs from its target: it calls queryIsAppointment with the id, and
        // the payload type is left open.
        return getRemoteDataSource().queryIsAppointment(id, continuation);
    }

    @Nullable
    public final Object getCourseRecord(@NotNull String id, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        // Sends the id to reservationGroupClass; the name getCourseRecord does not match that
        // target.
        return getRemoteDataSource().reservationGroupClass(id, continuation);
    }

    @Nullable
    public final Object getCourseComments(@NotNull String id, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        // Sends the id to reservationPrivateClass, whose payload type is unspecified.
        return getRemoteDataSource().reservationPrivateClass(id, continuation);
    }

    @Nullable
    public final Object cancelReservationClass(@NotNull String id, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        // Calls cancelReservationClass with the same id.
        return getRemoteDataSource().cancelReservationClass(id, continuation);
    }
}
