/*
 * Builds SearchResultListViewModel with the given repository whenever ViewModelProvider asks for
 * one.
 */
package cn.pelrinia.yoga.ui.mall.search.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.mall.search.data.SearchBrandRepository

class SearchResultListViewModelFactory(private val repository: SearchBrandRepository) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored, so the cast holds only when SearchResultListViewModel is requested.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return SearchResultListViewModel(repository) as T
    }
}
