/*
 * Supplies ViewModelProvider with a CategorySortViewModel built on the given repository.
 */
package cn.pelrinia.yoga.ui.mall.category

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.mall.category.repo.CategoryRepository

class CategorySortViewModelFactory(private val repo: CategoryRepository) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored; the unchecked cast suits only CategorySortViewModel requests.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>) = CategorySortViewModel(repo) as T
}
