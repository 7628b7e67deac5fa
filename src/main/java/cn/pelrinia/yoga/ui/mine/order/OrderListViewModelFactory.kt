/*
 * Builds an OrderListViewModel from the given OrderSource whatever class is requested, so the
 * unchecked cast fits only that model.
 */
package cn.pelrinia.yoga.ui.mine.order

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.orderlist.OrderSource

class OrderListViewModelFactory(private val repository: OrderSource) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return OrderListViewModel(repository) as T
    }
}
