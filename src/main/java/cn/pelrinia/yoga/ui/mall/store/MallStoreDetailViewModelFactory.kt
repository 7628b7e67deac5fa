/*
 * Builds MallStoreDetailViewModel from the given StoreRepository for ViewModelProvider, returning
 * it cast to T whatever modelClass is requested.
 */
package cn.pelrinia.yoga.ui.mall.store

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.mall.store.StoreRepository

class MallStoreDetailViewModelFactory(
    private val repo: StoreRepository
) : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return MallStoreDetailViewModel(
            repo
        ) as T
    }
}
