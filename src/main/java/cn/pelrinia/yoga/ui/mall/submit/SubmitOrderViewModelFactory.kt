/*
 * Builds SubmitOrderViewModel with its repository for ViewModelProvider; create ignores
 * modelClass, always returning that type through an unchecked cast.
 */
package cn.pelrinia.yoga.ui.mall.submit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.mall.submit.di.SubmitOrderRepository

class SubmitOrderViewModelFactory(private val repo: SubmitOrderRepository) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return SubmitOrderViewModel(repo) as T
    }
}
