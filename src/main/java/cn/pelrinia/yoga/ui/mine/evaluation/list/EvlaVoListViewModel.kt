/*
 * Loads one order's detail through the injected OrderDetailSource and publishes it as LiveData for
 * a screen to observe. fetchOrderInfo runs the fetch inside launchGo with a loading dialog. A
 * Success posts the returned bean, while a Failure result or the error lambda posts an empty
 * OrderDetailBean and shows the error message as a toast.
 */
package cn.pelrinia.yoga.ui.mine.evaluation.list

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.mine.evaluation.di.OrderDetailSource
import app.mine.evaluation.di.fetchOrderDetail
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.order.bean.OrderDetailBean

class EvlaVoListViewModel(private val repo: OrderDetailSource) : BaseViewModel() {
    /**
     * Kept private and mutable here; observers only see the read-only orderDetailData view.
     */
    private val orderDetail = MutableLiveData<OrderDetailBean>()
    val orderDetailData: LiveData<OrderDetailBean>
        get() = orderDetail

    fun fetchOrderInfo(orderId: Int) {
        launchGo({
                val result = repo.fetchOrderDetail(orderId)
                if (result is Results.Success) {
                    orderDetail.postValue(result.data)
                } else if (result is Results.Failure) {
                    // Posting an empty bean rather than nothing means observers still receive a
                    // value when the fetch fails.
                    orderDetail.postValue(OrderDetailBean())
                    Toast.makeText(MyApplication.getInstance(), result.error.message, Toast.LENGTH_SHORT).show()
                }
            },
            {
                orderDetail.postValue(OrderDetailBean())
                Toast.makeText(MyApplication.getInstance(), it.error.message, Toast.LENGTH_SHORT).show()
            }
            , isShowDialog = true
        )
    }

    companion object ViewModelAccessor {
        internal fun obtain(activity: AppCompatActivity, repo: OrderDetailSource): EvlaVoListViewModel {
            // ViewModelProvider returns the instance already held for this activity if one exists,
            // so the factory only runs the first time.
            return ViewModelProvider(activity, EvlaVoListViewModelFactory(repo)).get(EvlaVoListViewModel::class.java)
        }
    }
}
