/*
 * Lets ViewModelProvider build GroupBuyPosterViewModel with the CategoryRepository it was given.
 */
package cn.pelrinia.yoga.ui.groupbuy.poster

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.mall.category.CategoryRepository

class GroupBuyPosterViewModelFactory(private val repo: CategoryRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, so this factory fits only requests for GroupBuyPosterViewModel.
        return GroupBuyPosterViewModel(repo) as T
    }
}
