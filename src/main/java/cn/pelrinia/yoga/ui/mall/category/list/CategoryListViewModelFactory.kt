/*
 * Lets ViewModelProvider build CategoryListViewModel with the given repository, which the default
 * factory cannot pass to a constructor.
 */
package cn.pelrinia.yoga.ui.mall.category.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.mall.category.list.repo.CategoryListRepository

class CategoryListViewModelFactory(private val repo: CategoryListRepository) :
       ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return CategoryListViewModel(repo) as T
    }
}
