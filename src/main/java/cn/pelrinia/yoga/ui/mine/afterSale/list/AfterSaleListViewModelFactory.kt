/*
 * Builds AfterSaleListViewModel with the given repository; create ignores modelClass and casts, so
 * it suits only that view model.
 */
package cn.pelrinia.yoga.ui.mine.afterSale.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.afterSale.di.AfterSaleListRepository

class AfterSaleListViewModelFactory(private val repository: AfterSaleListRepository) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return AfterSaleListViewModel(repository) as T
    }
}
