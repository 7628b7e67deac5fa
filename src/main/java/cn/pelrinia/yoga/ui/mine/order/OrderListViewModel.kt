/*
 * Wraps each order operation of OrderSource in launchGo and turns its Results into values on
 * LiveData that a fragment observes. Each order method starts one request. A Results.Success posts
 * the returned data to the matching private MutableLiveData, or true for the yes/no actions. Most
 * methods also give launchGo a second block that posts a fallback, either an empty bean or false.
 * The calls do not wait on each other, so views read results only through the observed streams.
 */
package cn.pelrinia.yoga.ui.mine.order

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.order.bean.OrderCheckWrapBean
import cn.pelrinia.yoga.ui.mine.order.bean.OrderListBean
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.PayListBean

import app.di.orderlist.OrderSource
import app.di.orderlist.cancelOrder
import app.di.orderlist.confirmReceipt
import app.di.orderlist.deleteOrder
import app.di.orderlist.fetchOrderByNo
import app.di.orderlist.fetchOrderCheck
import app.di.orderlist.fetchOrderList
import app.di.orderlist.fetchOrderStatus
import app.di.orderlist.fetchPayList

/**
 *  订单列表操作viewModel
 */
class OrderListViewModel(private val repo: OrderSource) : BaseViewModel() {

    /**
     * Each stream keeps its MutableLiveData private and exposes the same object as LiveData, so
     * only this class can post to it.
     */
    private val orderListData = MutableLiveData<OrderListBean>()
    val orderList: LiveData<OrderListBean> = orderListData


    /**
     * Both cancelOrder and cancelGroupOrder post here, so an observer of cancelResult cannot tell
     * which of the two produced a value.
     */
    private val cancelResultData = MutableLiveData<Boolean>()
    val cancelResult: LiveData<Boolean> = cancelResultData


    private val orderCheckData = MutableLiveData<OrderCheckWrapBean>()
    val orderCheck: LiveData<OrderCheckWrapBean> = orderCheckData


    private val deleteResultData = MutableLiveData<Boolean>()
    val deleteResult: LiveData<Boolean> = deleteResultData


    private val againBuyShopData = MutableLiveData<Boolean>()
    val againBuyShopResult: LiveData<Boolean> = againBuyShopData


    private val confirmReceiptData = MutableLiveData<Boolean>()
    val confirmReceiptResult: LiveData<Boolean> = confirmReceiptData

    private val payListData = MutableLiveData<PayListBean>()
    val payList: LiveData<PayListBean> = payListData

    companion object {
        /**
         * ViewModelProvider scopes the instance to the given fragment. The factory is needed
         * because the constructor takes a repo, and it runs only when no instance exists yet, so a
         * repo passed on a later call for the same fragment is not used.
         */
        fun obtain(activity: Fragment, repo: OrderSource): OrderListViewModel =
            ViewModelProvider(activity, OrderListViewModelFactory(repo))
                .get(OrderListViewModel::class.java)
    }

    /**
     * 获取指定状态订单列表
     */
    fun fetchOrderList(status: Int, pageNo: Int, pageSize: Int = 10) {
        // A Results.Failure of the list posts the fallback value that the second block passed to
        // launchGo posts; in the other calls it posts nothing.
        launchGo({
            // status, pageNo and pageSize go to the repo unchanged, and the posted page replaces
            // the previous list value rather than being appended to it.
            repo.fetchOrderList(status, pageNo, pageSize).run {
                when (this) {
                    is Results.Success -> {
                        orderListData.postValue(this.data)

                    }
                    is Results.Failure -> {
                        orderListData.postValue(OrderListBean())
                    }
                }
            }
        }, {
            // An empty bean is posted so the list observer still gets a value; isShowDialog is
            // false, so no loading dialog is shown either.
            orderListData.postValue(OrderListBean())

        }, isShowDialog = false)

    }

    /**
     * 取消订单
     */
    @Deprecated("不使用orderId取消订单")
    fun cancelOrder(orderId: Int) {
        launchGo({
            repo.cancelOrder(orderId).run {
                when (this) {
                    is Results.Success -> {
                        cancelResultData.postValue(true)
                    }

                    is Results.Failure -> {

                    }

                }
            }
        }, {
            // postValue may be called off the main thread; if true and false are both posted
            // before the main thread runs, observers see only the last one.
            cancelResultData.postValue(false)
        }, isShowDialog = false)
    }

    /**
     * 确认收货
     */
    fun confirmReceipt(orderId: Int) {
        // Unlike fetchOrderList and cancelOrder, this call and those below pass isShowDialog =
        // true to launchGo.
        launchGo({
            repo.confirmReceipt(orderId).run {
                when (this) {
                    is Results.Success -> {
                        confirmReceiptData.postValue(true)
                    }

                    is Results.Failure -> {

                    }

                }
            }
        }, {
            confirmReceiptData.postValue(false)
        }, isShowDialog = true)
    }

    /**
     * 删除订单
     */
    fun deleteOrder(orderId: Int) {
        launchGo({
            repo.deleteOrder(orderId).run {
                when (this) {
                    is Results.Success -> {
                        deleteResultData.postValue(true)
                    }

                    is Results.Failure -> {

                    }

                }
            }
        }, {
            deleteResultData.postValue(false)
        }, isShowDialog = true)
    }

    /**
     * 验证订单是否可用
     * @param orderId 订单id
     * @param type 当前订单类型
     */
    fun checkOrderStatus(type: String, orderId: Int) {
        // No fallback block is passed here, so this method posts to orderCheck only when the check
        // succeeds.
        launchGo({
            repo.fetchOrderCheck(orderId).run {
                when (this) {
                    is Results.Success -> {
                        // type is never sent to the repo; it travels with orderId in the wrapper
                        // so the observer knows which order and order type the check belongs to.
                        orderCheckData.postValue(OrderCheckWrapBean(this.data, type, orderId))

                    }

                    is Results.Failure -> {

                    }

                }
            }
        }, isShowDialog = true)
    }

    /**
     * 团购订单取消订单
     * @param orderSn 订单编号
     */
    fun cancelGroupOrder(orderSn: String) {
        launchGo({
            // The order number goes to fetchOrderByNo, and any Success there counts as a completed
            // cancellation; its data is not read.
            repo.fetchOrderByNo(orderSn).run {
                when (this) {
                    is Results.Success -> {
                        cancelResultData.postValue(true)
                    }

                    is Results.Failure -> {

                    }

                }
            }
        }, {
            cancelResultData.postValue(false)
        }, isShowDialog = true)
    }


    /**
     * 用户订单再次购买
     * @param orderId 订单id
     */
    fun againBuyShop(orderId: Int) {
        launchGo({
            // The result of fetchOrderStatus is reduced to a flag: its data is ignored, and only
            // Success posts true to againBuyShopResult.
            repo.fetchOrderStatus(orderId).run {
                when (this) {
                    is Results.Success -> {
                        againBuyShopData.postValue(true)
                    }

                    is Results.Failure -> {

                    }

                }
            }
        }, {
            againBuyShopData.postValue(false)
        }, isShowDialog = true)
    }


    /**
     * 获取订单支付配置
     */
    fun fetchPayList() {
        launchGo({
            repo.fetchPayList().run {
                when (this) {
                    is Results.Success -> {
                        // The pay configuration is posted as returned, and the fallback in the
                        // second block is an empty PayListBean rather than a flag.
                        payListData.postValue(this.data)
                    }
                    is Results.Failure -> {

                    }
                }
            }
        }, {
            payListData.postValue(PayListBean())
        }, isShowDialog = true)
    }
}
