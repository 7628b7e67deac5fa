/*
 * Wraps EvlaVoRemoteDataSource for a single call: loadCourseData passes id, score, content and
 * images unchanged to the remote saveEvaluate and returns that call's object. Score is not
 * range-checked, and images, one string, is not parsed here.
 */
package app.evlavo.di;

import cn.pelrinia.yoga.base.Results;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CourseSource extends com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote<EvlaVoRemoteDataSource> {
    public CourseSource(@NotNull EvlaVoRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    @Nullable
    public final Object loadCourseData(int id, int score, @NotNull String content, @NotNull String images, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        return getRemoteDataSource().saveEvaluate(id, score, content, images, continuation);
    }
}
