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

/**
 * Thin pass-through to the remote source. Each method only renames the call, so results, errors
 * and threading all come from the source.
 */
public final class CourseBuyRepository extends BaseRepositoryRemote<CourseBuyRemoteDataSource> {
    public CourseBuyRepository(@NotNull CourseBuyRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
        // Java requires super first, so remoteDataSource reaches the base constructor before this
        // null check runs.
        Intrinsics.checkNotNullParameter(remoteDataSource, "remoteDataSource");
    }

    /**
     * Takes a Continuation, so callers use it as a suspending function. The returned Object is
     * either the Results or the coroutine suspension marker.
     */
    @Nullable
    @MainThread
    public final Object fetchCourseDetail(@NotNull String str, @NotNull Continuation<? super Results<CourseDetailBean>> continuation) {
        return getRemoteDataSource().fetchCourseDetailInternal(str, continuation);
    }

    @MainThread
    @Nullable
    public final Object fetchPayList(@NotNull Continuation<? super Results<PayListBean>> continuation) {
        return getRemoteDataSource().fetchPayListInternal(continuation);
    }

    @Nullable
    @MainThread
    public final Object buyCourse(@NotNull String str, @NotNull String str2, @NotNull Continuation<? super Results<CourseBuyBean>> continuation) {
        return getRemoteDataSource().toBuyCourseInternal(str, str2, continuation);
    }

    @MainThread
    @Nullable
    public final Object signPay(@NotNull String str, @NotNull String str2, @NotNull Continuation<? super Results<PaySignBean>> continuation) {
        return getRemoteDataSource().toPayInternal(str, str2, continuation);
    }

    @Nullable
    @MainThread
    public final Object verifyOrder(@NotNull String str, @NotNull Continuation<? super Results<OrderVerifyBean>> continuation) {
        return getRemoteDataSource().checkPayStatus(str, continuation);
    }
}
