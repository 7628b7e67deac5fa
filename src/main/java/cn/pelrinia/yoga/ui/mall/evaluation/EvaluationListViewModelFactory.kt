/*
 * Lets ViewModelProvider build EvaluationListViewModel with a given repository.
 */
package cn.pelrinia.yoga.ui.mall.evaluation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.evaluation.list.di.EvaluationRepository

class EvaluationListViewModelFactory(
    private val repo: EvaluationRepository
):ViewModelProvider.Factory{
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // modelClass is ignored; the unchecked cast holds only when EvaluationListViewModel is
        // requested, as obtain does.
        return EvaluationListViewModel(repo) as T
    }
}
