/*
 * Lets ViewModelProvider construct HomeCategoryListViewModel with a repository, as obtain in the
 * view model does.
 */
package cn.pelrinia.yoga.ui.home.category

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.home.category.HomeCategoryRepository

class HomeCategoryListViewModelFactory(val repository: HomeCategoryRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Returns the view model regardless of modelClass, through an unchecked cast.
        return HomeCategoryListViewModel(repository) as T
    }
}
