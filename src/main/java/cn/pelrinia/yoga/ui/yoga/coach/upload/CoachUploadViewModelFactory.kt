/*
 * Supplies ViewModelProvider with CoachUploadViewModel instances built around one repository.
 */
package cn.pelrinia.yoga.ui.yoga.coach.upload

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.coach.evaluation.CoachEvaluationRepository

class CoachUploadViewModelFactory(private val repo: CoachEvaluationRepository) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Whatever class is requested, a CoachUploadViewModel is returned and cast to T without a
        // check.
        return CoachUploadViewModel(repo) as T
    }
}
