/*
 * Holds the data for the order payment screen. Each fetch method runs one repository call through
 * launchGo with isShowDialog set, then posts the result into a private MutableLiveData that the
 * screen reads through a read-only LiveData. The calls do not depend on one another.
 * checkPayStatus waits five seconds before it verifies the order.
 */
package cn.pelrinia.yoga.ui.mine.order.payment

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.order.payment.di.PayRepository
import app.order.payment.di.loadOrderPayment
import app.order.payment.di.loadPayList
import app.order.payment.di.signPayment
import app.order.payment.di.verifyOrder
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.submit.bean.PaySignBean
import cn.pelrinia.yoga.ui.mine.order.payment.bean.OrderPaymentBean
import cn.pelrinia.yoga.ui.mine.order.payment.bean.OrderVerifyBean
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.PayListBean
import kotlinx.coroutines.delay

class OrderPaymentViewModel(
    private val repo: PayRepository
) : BaseViewModel() {

    /**
     * Each private MutableLiveData is paired with a read-only LiveData, so only this class can
     * post values and observers see the latest bean.
     */
    private val payListData = MutableLiveData<PayListBean>()
    val payList: LiveData<PayListBean> = payListData

    private val orderPaymentData = MutableLiveData<OrderPaymentBean>()
    val orderPayment: LiveData<OrderPaymentBean> = orderPaymentData

    private val paySignData = MutableLiveData<PaySignBean>()
    val paySign: LiveData<PaySignBean> = paySignData

    private val orderVerifyData = MutableLiveData<OrderVerifyBean>()
    val orderVerify: LiveData<OrderVerifyBean> = orderVerifyData


    fun fetchPayList() {
        launchGo({
            val results = repo.loadPayList()
            if (results is Results.Success) {
                payListData.postValue(results.data)
            } else if (results is Results.Failure) {
                // On Failure an empty PayListBean is posted, so observers still receive a value.
                payListData.postValue(PayListBean())
            }
        }, {
            // The second block passed to launchGo posts the same empty bean as the Failure branch.
            payListData.postValue(PayListBean())
        }, isShowDialog = true)

    }

    fun fetchOrderPayment(orderSn: String) {
        launchGo({
            val results = repo.loadOrderPayment(orderSn)
            if (results is Results.Success) {
                orderPaymentData.postValue(results.data)
            } else if (results is Results.Failure) {

            }
        }, {
            orderPaymentData.postValue(OrderPaymentBean())
        }, isShowDialog = true)

    }

    /**
     * No second block is passed to launchGo here, unlike the other fetch methods.
     */
    fun getPaySign(orderId: String, payType: String) {
        launchGo({
            val results = repo.signPayment(orderId, payType)
            if (results is Results.Success) {
                paySignData.postValue(results.data)
            } else if (results is Results.Failure) {

            }
        }, isShowDialog = true)
    }

    fun checkPayStatus(orderId: String) {
        launchGo({
            // Wait before asking the server whether the payment went through
            delay(5000)
            // delay suspends only this coroutine for 5000 ms, so the thread stays free while the
            // check waits.
            val results = repo.verifyOrder(orderId)
            if (results is Results.Success) {
                orderVerifyData.postValue(results.data)
            } else if (results is Results.Failure) {
                // Failure and the second block both post an empty OrderVerifyBean, so observers
                // get a value either way.
                orderVerifyData.postValue(OrderVerifyBean())
            }
        }, {
            orderVerifyData.postValue(OrderVerifyBean())
        }, isShowDialog = true)
    }

    companion object {
        /**
         * ViewModelProvider scoped to the activity returns the existing instance if one is already
         * stored, so the factory and repo are used only for the first creation.
         */
        fun obtain(activity: AppCompatActivity, repo: PayRepository): OrderPaymentViewModel {
            return ViewModelProvider(activity, OrderPaymentViewModelFactory(repo))
                .get(OrderPaymentViewModel::class.java)
        }
    }
}
