/*
 * Gives callers a suspendable way to load a product's review count and its paged review lists.
 * Each request goes straight to the remote evaluation data source, and the repository keeps no
 * state of its own.
 */
package app.evaluation.list.di;

import androidx.annotation.MainThread;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mall.evaluation.bean.EvaluationCountBean;
import cn.pelrinia.yoga.ui.mall.evaluation.bean.EvaluationWrapBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EvaluationRepository extends BaseRepositoryRemote<EvaluationListRemoteDataSource> {
    public EvaluationRepository(@NotNull EvaluationListRemoteDataSource evaluationListRemoteDataSource) {
        super(evaluationListRemoteDataSource);
    }

    @MainThread
    @Nullable
    public final Object getEvaluationCount(int productId, @NotNull Continuation<? super Results<EvaluationCountBean>> continuation) {
        // The cast turns the base class's generic remote source into the concrete type. The
        // returned Object is either the finished Results or the Kotlin coroutine suspension
        // marker.
        return ((EvaluationListRemoteDataSource) getRemoteDataSource()).fetchEvaluationCount(productId, continuation);
    }

    @MainThread
    @Nullable
    public final Object getEvaluations(int productId, @NotNull String type, int page, int pageSize, @NotNull Continuation<? super Results<EvaluationWrapBean>> continuation) {
        // type, page and pageSize pass through unchanged and unchecked, so any paging or range
        // rules are left to the remote call.
        return ((EvaluationListRemoteDataSource) getRemoteDataSource()).fetchEvaluationList(productId, type, page, pageSize, continuation);
    }
}
