/*
 * Runs order actions for one screen: each public method makes one OrderTrackingSource call through
 * launchGo and posts the outcome to a private MutableLiveData, which the UI observes through a
 * read-only LiveData or its matching Result getter. A Success result posts data or true. All
 * methods except checkOrderStatus also pass an error handler that posts false or an empty bean.
 * The methods share no state beyond these holders, so they can be called in any order, and
 * postValue lets results be posted from a background thread.
 */
package cn.pelrinia.yoga.ui.mine.order.detail

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.order.bean.OrderCheckWrapBean
import cn.pelrinia.yoga.ui.mine.order.bean.OrderDetailBean
import cn.pelrinia.yoga.ui.mine.order.bean.OrderExpressListBean
import app.mine.order.detail.remote.OrderTrackingSource
import app.mine.order.detail.remote.confirmOrderReceipt
import app.mine.order.detail.remote.deleteOrderRecord
import app.mine.order.detail.remote.fetchExpressList
import app.mine.order.detail.remote.fetchLogisticsByNo
import app.mine.order.detail.remote.fetchOrderCheckStatus
import app.mine.order.detail.remote.fetchOrderDetail
import app.mine.order.detail.remote.fetchOrderTracking

/**
 * repo serves every network call. create builds one instance per activity.
 */
class OrderDetailViewModel(private val repo: OrderTrackingSource) : BaseViewModel() {

    /**
     * Each public LiveData is the same object as the private mutable holder before it, typed
     * read-only, so observers can watch it but cannot post to it.
     */
    private val mutableDetail = MutableLiveData<OrderDetailBean>()
    val detail: LiveData<OrderDetailBean> = mutableDetail
    private val mutableCheckWrap = MutableLiveData<OrderCheckWrapBean>()
    val checkWrap: LiveData<OrderCheckWrapBean> = mutableCheckWrap
    private val mutableCancelGroup = MutableLiveData<Boolean>()
    val cancelGroup: LiveData<Boolean> = mutableCancelGroup
    private val mutableExpress = MutableLiveData<OrderExpressListBean>()
    val express: LiveData<OrderExpressListBean> = mutableExpress
    private val mutableDelete = MutableLiveData<Boolean>()
    val delete: LiveData<Boolean> = mutableDelete
    private val mutableBuyAgain = MutableLiveData<Boolean>()
    val buyAgain: LiveData<Boolean> = mutableBuyAgain
    private val mutableConfirmReceipt = MutableLiveData<Boolean>()
    val confirmReceipt: LiveData<Boolean> = mutableConfirmReceipt

    /**
     * These getters return the same objects as the properties above, so observing buyAgain or
     * buyAgainResult delivers identical updates.
     */
    val buyAgainResult: LiveData<Boolean>
        get() {
            return buyAgain
        }
    val cancelGroupResult: LiveData<Boolean>
        get() {
            return cancelGroup
        }
    val confirmReceiptResult: LiveData<Boolean>
        get() {
            return confirmReceipt
        }
    val deleteResult: LiveData<Boolean>
        get() {
            return delete
        }
    val checkWrapResult: LiveData<OrderCheckWrapBean>
        get() {
            return checkWrap
        }
    val expressResult: LiveData<OrderExpressListBean>
        get() {
            return express
        }
    val detailResult: LiveData<OrderDetailBean>
        get() {
            return detail
        }

    companion object {
        fun create(activity: AppCompatActivity, repo: OrderTrackingSource): OrderDetailViewModel {
            // ViewModelProvider keeps an existing instance for this activity, so the factory and
            // repo are used only on the first call. A later call with a different repo still
            // returns the first instance.
            return ViewModelProvider(activity,OrderDetailViewModelFactory(repo)).get(OrderDetailViewModel::class.java)
        }

    }

    /**
     * The posted bean pairs the server status with the caller's type and orderId, so the observer
     * can see which request it answers. No error handler is passed, so a failure posts nothing
     * here.
     */
    fun checkOrderStatus(type: String, orderId: Int) {
        launchGo({
            val result = repo.fetchOrderCheckStatus(orderId = orderId)
            if (result is Results.Success) {
                mutableCheckWrap.postValue(
                    OrderCheckWrapBean(
                        result.data,
                        type,
                        orderId
                    )
                )
            }
        }, isShowDialog = false)
    }

    fun confirmReceipt(orderId: Int) {
        launchGo({
            val result = repo.confirmOrderReceipt(orderId = orderId)
            // A non-Success result posts nothing. False arrives only through error.
            if (result is Results.Success) {
                mutableConfirmReceipt.postValue(true)
            }
        }, error = {
            mutableConfirmReceipt.postValue(false)
        }, isShowDialog = true)
    }

    fun deleteOrder(orderId: Int) {
        launchGo({
            val result = repo.deleteOrderRecord(orderId = orderId)
            if (result is Results.Success) {
                mutableDelete.postValue(true)
            }
        }, error = {
            mutableDelete.postValue(false)
        }, isShowDialog = true)
    }

    /**
     * On error this posts an empty OrderDetailBean rather than nothing, so observers still get a
     * value. A non-Success result posts nothing.
     */
    fun fetchOrderDetail(orderId: Int) {
        launchGo({
            val result = repo.fetchOrderDetail(orderId = orderId)
            if (result is Results.Success) {
                mutableDetail.postValue(result.data)
            }
        }, error = {
            mutableDetail.postValue(OrderDetailBean())
        }, isShowDialog = true)
    }

    /**
     * Like fetchOrderDetail, an error posts an empty OrderExpressListBean. This call passes false
     * for isShowDialog.
     */
    fun fetchOrderExpress(orderId: Int) {
        launchGo({
            val result = repo.fetchExpressList(orderId = orderId)
            if (result is Results.Success) {
                mutableExpress.postValue(result.data)
            }
        }, error = {
            mutableExpress.postValue(OrderExpressListBean())
        }, isShowDialog = false)
    }

    /**
     * orderSn is sent as orderNo to fetchLogisticsByNo. cancelGroup gets true on Success and false
     * through the error handler.
     */
    fun cancelGroupOrder(orderSn: String) {
        launchGo({
            val result = repo.fetchLogisticsByNo(orderNo = orderSn)
            if (result is Results.Success) {
                mutableCancelGroup.postValue(true)
            }
        }, error = {
            mutableCancelGroup.postValue(false)
        }, isShowDialog = false)
    }

    /**
     * Calls fetchOrderTracking with orderId. Only Success or the error handler updates buyAgain,
     * so other results leave observers without a new value.
     */
    fun againBuyShop(orderId: Int) {
        launchGo({
            val result = repo.fetchOrderTracking(orderId = orderId)
            if (result is Results.Success) {
                mutableBuyAgain.postValue(true)
            }
        }, error = {
            mutableBuyAgain.postValue(false)
        }, isShowDialog = true)
    }
}
