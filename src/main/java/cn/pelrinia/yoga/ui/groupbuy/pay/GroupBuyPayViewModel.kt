/*
 * Exposes three payment steps to a screen as LiveData: loading pay options, requesting a payment
 * signature for an order, and checking an order's status after a wait. Each method runs its
 * repository call through launchGo with a dialog shown and posts the result with postValue, so
 * only the latest value reaches observers.
 */
package cn.pelrinia.yoga.ui.groupbuy.pay

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.pay.PayRepository
import app.pay.getPayList
import app.pay.getPaySign
import app.pay.verifyOrder
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.submit.bean.PaySignBean
import cn.pelrinia.yoga.ui.mine.order.payment.bean.OrderVerifyBean
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.PayListBean
import kotlinx.coroutines.delay

class GroupBuyPayViewModel(private val repo: PayRepository) : BaseViewModel() {

    /**
     * Scopes the instance to the activity, so its fragments share one view model; the factory is
     * used only when none exists yet.
     */
    companion object {
        fun obtain(activity: AppCompatActivity, repo: PayRepository) =
            ViewModelProvider(activity, GroupBuyPayViewModelFactory(repo))
                .get(GroupBuyPayViewModel::class.java)
    }

    private val _payList = MutableLiveData<PayListBean>()
    val payList: LiveData<PayListBean> get() = _payList

    private val _paySign = MutableLiveData<PaySignBean>()
    val paySign: LiveData<PaySignBean> get() = _paySign

    private val _orderVerify = MutableLiveData<OrderVerifyBean>()
    val orderVerify: LiveData<OrderVerifyBean> get() = _orderVerify

    fun fetchPayList() {
        launchGo(
            block = {
                val result = repo.getPayList()
                if (result is Results.Success) {
                    // Non-success results post nothing; the error callback posts an empty
                    // PayListBean instead.
                    _payList.postValue(result.data)
                }
            },
            error = {
                _payList.postValue(PayListBean())
            },
            isShowDialog = true
        )
    }

    fun getPaySign(orderId: String, payType: String) {
        launchGo(
            block = {
                val result = repo.getPaySign(orderId, payType)
                if (result is Results.Success) {
                    // With no error callback, a failed request posts nothing and paySign observers
                    // get no update.
                    _paySign.postValue(result.data)
                }
            },
            isShowDialog = true
        )
    }

    /**
     * Waits 5000 ms, then queries once with no retry, so each call yields at most one status
     * value.
     */
    fun checkPayStatus(orderId: String) {
        launchGo(
            block = {
                // Give the payment a moment to settle before querying its status
                delay(5000L)
                val result = repo.verifyOrder(orderId)
                if (result is Results.Success) {
                    _orderVerify.postValue(result.data)
                } else if (result is Results.Failure) {
                    // Posts the same default bean as the error callback, so observers must tell an
                    // empty bean apart from real data.
                    _orderVerify.postValue(OrderVerifyBean())
                }
            },
            error = {
                _orderVerify.postValue(OrderVerifyBean())
            },
            isShowDialog = true
        )
    }
}
