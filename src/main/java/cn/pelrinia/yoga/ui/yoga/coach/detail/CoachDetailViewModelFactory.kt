/*
 * Creates a CoachDetailViewModel with the given repository for every requested class, casting the
 * result without checking modelClass.
 */
package cn.pelrinia.yoga.ui.yoga.coach.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.coach.detail.CoachDetailRepository

class CoachDetailViewModelFactory(private val repo: CoachDetailRepository) : ViewModelProvider.Factory {
    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CoachDetailViewModel(repo) as T
    }
}
