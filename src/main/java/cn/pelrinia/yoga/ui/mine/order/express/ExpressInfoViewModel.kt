/*
 * Fetches an order's tracking data through the repository inside launchGo, with a loading dialog,
 * and publishes it read-only through expressInfo. On success it posts the returned data. A
 * Results.Failure posts nothing. A thrown error posts an empty OrderExpressListBean and shows a
 * toast with the error message, using the application context.
 */
package cn.pelrinia.yoga.ui.mine.order.express

import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import app.order.express.di.OrderExpressRepository
import app.order.express.di.loadOrderExpressList
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.order.bean.OrderExpressListBean

class ExpressInfoViewModel(private val repository: OrderExpressRepository) : BaseViewModel() {

	private val expressInfoLiveData = MutableLiveData<OrderExpressListBean>()

	val expressInfo: LiveData<OrderExpressListBean> = expressInfoLiveData

	fun fetchExpressInfo(orderId: Int) {
		launchGo(
			block = {
				val results = repository.loadOrderExpressList(orderId)
				if (results is Results.Success) {
					expressInfoLiveData.postValue(results.data)
				} else if (results is Results.Failure) {
				}
			},
			error = { error ->
				expressInfoLiveData.postValue(OrderExpressListBean())
				Toast.makeText(MyApplication.getInstance(), error.error.message, Toast.LENGTH_SHORT).show()
			},
			isShowDialog = true
		)
	}

	companion object ViewModelProviderHelper {
		/**
		 * 保证一个Activity对应一个ViewModel
		 */
		fun obtainViewModel(
			activity: AppCompatActivity,
			repository: OrderExpressRepository
		): ExpressInfoViewModel {
			// The factory runs only when the activity's ViewModel store has no
			// ExpressInfoViewModel yet. Later calls return the stored instance.
			return ViewModelProvider(activity, ExpressInfoViewModelFactory(repository)).get(
				ExpressInfoViewModel::class.java
			)
		}
	}
}
