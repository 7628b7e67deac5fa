/*
 * Remote-only repository whose one method forwards to CoachUploadRemoteDataSource.
 */
package app.coach.evaluation;

import cn.pelrinia.yoga.base.Results;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CoachEvaluationRepository extends BaseRepositoryRemote<CoachUploadRemoteDataSource> {
    public CoachEvaluationRepository(@NotNull CoachUploadRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    @Nullable
    public final Object getCoachEvaluations(@NotNull String first, @NotNull String second, int value, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        // The two strings and the int go unchanged to uploadCoachImageVideo, and the suspend-style
        // Object carries an untyped Results payload.
        return getRemoteDataSource().uploadCoachImageVideo(first, second, value, continuation);
    }
}
