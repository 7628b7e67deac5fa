/*
 * Builds a StoreDetailViewModel around the given repository whatever class is requested, and casts
 * it to T; obtain in StoreDetailViewModel requests that class.
 */
package cn.pelrinia.yoga.ui.yoga.store.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.store.detail.StoreDetailRepository

@Suppress("UNCHECKED_CAST")
class StoreDetailViewModelFactory(private val repo: StoreDetailRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        val viewModel = StoreDetailViewModel(repo)
        return viewModel as T
    }
}
