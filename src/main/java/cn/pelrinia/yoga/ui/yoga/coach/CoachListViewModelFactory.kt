/*
 * Supplies ViewModelProvider with CoachListViewModel instances built around the repository the
 * factory holds.
 */
package cn.pelrinia.yoga.ui.yoga.coach

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.coach.data.CoachRepository

/**
 * 用于创建CoachListViewModel
 */
class CoachListViewModelFactory(
    private val repo: CoachRepository
) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored, so whatever class is requested, a CoachListViewModel is built and
     * cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return CoachListViewModel(repo) as T
    }
}
