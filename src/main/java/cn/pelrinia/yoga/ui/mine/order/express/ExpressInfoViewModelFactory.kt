/*
 * Hands a ViewModelProvider an ExpressInfoViewModel built on the given OrderExpressRepository,
 * cast to whatever ViewModel type was requested.
 */
package cn.pelrinia.yoga.ui.mine.order.express

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.order.express.di.OrderExpressRepository

class ExpressInfoViewModelFactory(private val repository: OrderExpressRepository) : ViewModelProvider.Factory {
	override fun <T : ViewModel> create(modelClass: Class<T>): T =
		ExpressInfoViewModel(repository) as T
}
