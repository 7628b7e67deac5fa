/*
 * Builds OrderPaymentViewModel with the given PayRepository, because ViewModelProvider cannot
 * supply that constructor argument itself.
 */
package cn.pelrinia.yoga.ui.mine.order.payment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.order.payment.di.PayRepository

class OrderPaymentViewModelFactory(
    private val repo: PayRepository
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return OrderPaymentViewModel(repo) as T
    }
}
