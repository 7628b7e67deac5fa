/*
 * Builds FeedBackViewModel with the given AccountSource for ViewModelProvider. It ignores
 * modelClass and casts unchecked, so it should only be asked for FeedBackViewModel.
 */
package cn.pelrinia.yoga.ui.mine.feedback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.mine.feedback.di.AccountSource

class FeedBackViewModelFactory(private val repo: AccountSource) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return FeedBackViewModel(repo) as T
    }
}
