/*
 * Runs the live-room purchase flow against a LiveRepository: it loads payment options, creates an
 * order for a room, gets a payment signature, and verifies the order after a pause. Each of the
 * four request methods runs inside launchGo and posts its result to a private MutableLiveData,
 * which the screen observes through a read-only LiveData.
 */
package cn.pelrinia.yoga.ui.yoga.live.buy

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.yoga.live.remote.LiveRepository
import app.yoga.live.remote.fetchLiveOrder
import app.yoga.live.remote.fetchPayList
import app.yoga.live.remote.signPay
import app.yoga.live.remote.verifyOrder
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.submit.bean.PaySignBean
import cn.pelrinia.yoga.ui.mine.order.payment.bean.OrderVerifyBean
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.PayListBean
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveOrderBean
import kotlinx.coroutines.delay

class LiveBuyViewModel(private val repo: LiveRepository) : BaseViewModel() {
    companion object {
        /**
         * ViewModelProvider scopes the instance to the activity, so later calls from the same
         * activity return the existing model and ignore the repo passed in.
         */
        fun getInstance(activity: AppCompatActivity, repo: LiveRepository): LiveBuyViewModel =
            ViewModelProvider(activity, LiveBuyViewModelFactory(repo)).get(
                LiveBuyViewModel::class.java
            )
    }

    private val payList = MutableLiveData<PayListBean>()
    val payListData: LiveData<PayListBean>
        get() = payList

    private val liveOrder = MutableLiveData<LiveOrderBean>()
    val liveOrderData : LiveData<LiveOrderBean>
        get() = liveOrder

    private val paySign = MutableLiveData<PaySignBean>()
    val paySignData : LiveData<PaySignBean>
        get() = paySign

    private val orderVerify = MutableLiveData<OrderVerifyBean>()
    val orderVerifyData : LiveData<OrderVerifyBean>
        get() = orderVerify

    // 获取支付列表
    fun fetchPayList() {
        // Only a Success result is posted. Any other Results value leaves payList unchanged, while
        // the error callback posts an empty PayListBean.
        launchGo({
           val data = repo.fetchPayList()
            if (data is Results.Success) {
                payList.postValue(data.data)
            }
        }, error = {
            payList.postValue(PayListBean())
        },isShowDialog = true)
    }

    // 获取订单详情
    fun submitLiveOrder(liveRoomId: String) {
        launchGo({
            val data = repo.fetchLiveOrder(liveRoomId)
            if (data is Results.Success) {
                liveOrder.postValue(data.data)
            }
        }, error = {
            liveOrder.postValue(LiveOrderBean())
        }, isShowDialog = true)
    }

    // 调起支付
    fun getPaySign(orderId : String, payType: String) {
        // This call passes no error callback, so on failure paySign does not emit.
        launchGo({
            val data = repo.signPay(orderId, payType)
            if (data is Results.Success) {
                paySign.postValue(data.data)
            }
        }, isShowDialog = true)
    }

    fun checkPayStatus(orderId : String){
        launchGo({
            // 延迟5秒后再校验订单状态
            delay(5000)
            val data = repo.verifyOrder(orderId)
            // Unlike the other methods, a non-Success result also posts an empty OrderVerifyBean,
            // the same value the error callback posts.
            if (data is Results.Success) {
                orderVerify.postValue(data.data)
            } else {
                orderVerify.postValue(OrderVerifyBean())
            }
        },error = {
            orderVerify.postValue(OrderVerifyBean())
        }, isShowDialog = true)
    }
}
