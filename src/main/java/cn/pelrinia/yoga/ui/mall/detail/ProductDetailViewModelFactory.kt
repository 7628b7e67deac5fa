/*
 * Creates ProductDetailViewModel with a given repository, letting ViewModelProvider build a view
 * model that needs a constructor argument.
 */
package cn.pelrinia.yoga.ui.mall.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.mall.detail.repo.ProductDetailRepository

class ProductDetailViewModelFactory(private val repo : ProductDetailRepository) : ViewModelProvider.Factory
{
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ProductDetailViewModel(repo) as T
    }
}
