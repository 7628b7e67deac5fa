/*
 * Supplies a LiveDetailViewModel built on the given repository, whatever view model class is
 * requested.
 */
package cn.pelrinia.yoga.ui.yoga.live.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CoachListViewModelFactory(val repo: LiveDetailRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LiveDetailViewModel(repo) as T
    }
}
