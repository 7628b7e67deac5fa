/*
 * Hands a ViewModelProvider an OrderDetailViewModel built on the given OrderTrackingSource, cast
 * to whatever ViewModel type was requested.
 */
package cn.pelrinia.yoga.ui.mine.order.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.mine.order.detail.remote.OrderTrackingSource

class OrderDetailViewModelFactory(private val repository: OrderTrackingSource) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        OrderDetailViewModel(repository) as T
}
