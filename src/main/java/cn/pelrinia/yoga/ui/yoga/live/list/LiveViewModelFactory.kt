/*
 * Builds LiveViewModel with the given repository for ViewModelProvider.
 */
package cn.pelrinia.yoga.ui.yoga.live.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.live.di.LiveHomeRepository

class LiveViewModelFactory(private val repo: LiveHomeRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The unchecked cast ignores modelClass, so every request receives a LiveViewModel.
        return LiveViewModel(repo) as T
    }

}
