/*
 * Repository for the course purchase calls: course detail, the pay list, buying a course, signing
 * a payment and checking an order's status. Each method forwards its arguments and the caller's
 * Continuation to one remote data-source call and returns the result unchanged, under the Kotlin
 * suspend convention of result or suspension marker. No state is kept. The order of calls, such as
 * when an orderId becomes available for signPay and verifyOrder, rests entirely with the caller.
 */
package app.yoga.course.buy.di;

import androidx.annotation.MainThread;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mall.submit.bean.PaySignBean;
import cn.pelrinia.yoga.ui.mine.order.payment.bean.OrderVerifyBean;
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.CourseBuyBean;
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.PayListBean;
import cn.pelrinia.yoga.ui.yoga.course.detail.bean.CourseDetailBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CourseBuyRepository extends BaseRepositoryRemote<CourseBuyRemoteDataSource> {
    public CourseBuyRepository(@NotNull CourseBuyRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
        Intrinsics.checkNotNullParameter(remoteDataSource, "remoteDataSource");
    }

    @Nullable
    @MainThread
    public final Object fetchCourseDetail(@NotNull String courseId, @NotNull Continuation<? super Results<CourseDetailBean>> continuation) {
        return getRemoteDataSource().fetchCourseDetailInternal(courseId, continuation);
    }

    @MainThread
    @Nullable
    public final Object fetchPayList(@NotNull Continuation<? super Results<PayListBean>> continuation) {
        return getRemoteDataSource().fetchPayListInternal(continuation);
    }

    @Nullable
    @MainThread
    public final Object buyCourse(@NotNull String courseId, @NotNull String shareMemberId, @NotNull Continuation<? super Results<CourseBuyBean>> continuation) {
        // shareMemberId is forwarded untouched, and the data-source method here is named
        // toBuyCourseInternal.
        return getRemoteDataSource().toBuyCourseInternal(courseId, shareMemberId, continuation);
    }

    @MainThread
    @Nullable
    public final Object signPay(@NotNull String orderId, @NotNull String payType, @NotNull Continuation<? super Results<PaySignBean>> continuation) {
        // This forwards to toPayInternal, and verifyOrder below forwards to checkPayStatus, so the
        // names differ between layers.
        return getRemoteDataSource().toPayInternal(orderId, payType, continuation);
    }

    @Nullable
    @MainThread
    public final Object verifyOrder(@NotNull String orderId, @NotNull Continuation<? super Results<OrderVerifyBean>> continuation) {
        return getRemoteDataSource().checkPayStatus(orderId, continuation);
    }
}
