/*
 * Wraps FeedbackRepository for one call: updateAccount sends content and contact unchanged to the
 * remote submitFeedBack and returns that call's object. The @MainThread mark means callers should
 * start it on the main thread, and the payload type is left open.
 */
package app.mine.feedback.di;

import androidx.annotation.MainThread;

import cn.pelrinia.yoga.base.Results;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccountSource extends BaseRepositoryRemote<FeedbackRepository> {
    public AccountSource(@NotNull FeedbackRepository remoteDataSource) {
        super(remoteDataSource);
    }

    @Nullable
    @MainThread
    public final Object updateAccount(@NotNull String content, @NotNull String contact, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        return getRemoteDataSource().submitFeedBack(content, contact, continuation);
    }
}
