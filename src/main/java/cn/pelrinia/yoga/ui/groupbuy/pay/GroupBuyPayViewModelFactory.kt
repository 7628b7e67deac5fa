/*
 * Builds GroupBuyPayViewModel with the given PayRepository for ViewModelProvider, ignoring
 * modelClass, so it must only be asked for that class.
 */
package cn.pelrinia.yoga.ui.groupbuy.pay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.pay.PayRepository

class GroupBuyPayViewModelFactory(private val repository: PayRepository) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return GroupBuyPayViewModel(repository) as T
    }
}
