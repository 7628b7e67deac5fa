/*
 * Loads the data an order-submission screen needs and sends the order through
 * SubmitOrderRepository. Each result is exposed as read-only LiveData backed by a private
 * MutableLiveData. Each public method runs one repository call inside launchGo and posts the data
 * only when the result is Results.Success, so any other result posts nothing. The address and
 * order-summary fetches also pass a failure block that posts an empty bean. Instances come from
 * obtain, which scopes them to an activity.
 */
package cn.pelrinia.yoga.ui.mall.submit

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.mall.submit.di.SubmitOrderRepository
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.submit.bean.AddressBean
import cn.pelrinia.yoga.ui.mall.submit.bean.OptionCouponBean
import cn.pelrinia.yoga.ui.mall.submit.bean.OrderResultBean
import cn.pelrinia.yoga.ui.mall.submit.bean.PaySignBean
import cn.pelrinia.yoga.ui.mall.submit.bean.SubmitOrderBean
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.PayListBean
import okhttp3.RequestBody
import timber.log.Timber

class SubmitOrderViewModel(private val repo: SubmitOrderRepository) : BaseViewModel() {

    private val submitOrderData = MutableLiveData<SubmitOrderBean>()
    val submitOrder: LiveData<SubmitOrderBean>
        get() = submitOrderData

    private val addressData = MutableLiveData<AddressBean>()
    val address: LiveData<AddressBean>
        get() = addressData

    private val payListData = MutableLiveData<PayListBean>()
    val payList: LiveData<PayListBean>
        get() = payListData

    private val orderResultData = MutableLiveData<OrderResultBean>()
    val orderResult: LiveData<OrderResultBean>
        get() = orderResultData

    private val paySignData = MutableLiveData<PaySignBean>()
    val paySign: LiveData<PaySignBean>
        get() = paySignData


    /**
     * Loads without a dialog; a non-Success result leaves payList without a new value.
     */
    fun fetchPayList() {
        launchGo({
            val results = repo.getPayList()
            if (results is Results.Success) {
                payListData.postValue(results.data)
            }
        }, isShowDialog = false)
    }

    /**
     * 获取提交订单信息
     *
     * @param quantity： 购买数量
     */
    fun fetchSubmitOrderList(skuId: Int,
                             quantity: Int,
                             useCouponList: List<OptionCouponBean>? = null,
                             addressId: String = "") {
        launchGo({
            val results = repo.submitOrder(
                    skuId, quantity,
                    useCouponList, addressId
            )
            // postValue can be called off the main thread; if several values are posted before it
            // runs, observers see only the last one.
            if (results is Results.Success)  submitOrderData.postValue(results.data)

        }, {
            Timber.d(it.error.message)
            // On this failure path observers still receive a value, an empty bean, which they must
            // treat as having no data.
            submitOrderData.postValue(SubmitOrderBean())
        }, isShowDialog = false)
    }

    fun fetchDefaultAddress(){
        launchGo({
            val results = repo.getAddress()
            if (results is Results.Success) {
                addressData.postValue(results.data)
            }
        }, {
            Timber.d(it.error.message)
            addressData.postValue(AddressBean())
        }, isShowDialog = false)
    }

    /**
     * Unlike the fetches, order submission and pay-sign requests pass isShowDialog = true and give
     * no failure block.
     */
    fun submitOrder(requestBody: RequestBody){
        launchGo({
            val results = repo.payOrder(requestBody)
            if (results is Results.Success) {
                orderResultData.postValue(results.data)
            }
        }, isShowDialog = true)
    }


    fun getPaySign(orderId: String, payType: String) {
        launchGo({
            val results = repo.getPaySign(orderId, payType)
            if (results is Results.Success) {
                paySignData.postValue(results.data)
            }
        }, isShowDialog = true)
    }

    companion object {
        /**
         * ViewModelProvider keeps one instance per activity, so the factory and repo matter only
         * on the first call; later calls return the existing model.
         */
        fun obtain(activity: AppCompatActivity, repo: SubmitOrderRepository) = ViewModelProvider(
                activity,
                SubmitOrderViewModelFactory(
                        repo
                )
        ).get(SubmitOrderViewModel::class.java)
    }
}
