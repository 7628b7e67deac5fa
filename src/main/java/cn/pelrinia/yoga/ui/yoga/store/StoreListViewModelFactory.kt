/*
 * Builds StoreListViewModel with its repository, because the provider's default factory can only
 * call a no-argument constructor.
 */
package cn.pelrinia.yoga.ui.yoga.store

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.yoga.store.di.StoreListRepository2

class StoreListViewModelFactory(private val repo: StoreListRepository2) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T = StoreListViewModel(repo) as T
}
