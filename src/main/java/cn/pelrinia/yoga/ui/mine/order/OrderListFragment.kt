/*
 * Shows a paged list of orders filtered by one status and sends each row's actions to a shared
 * OrderListViewModel. Pages are requested through fetchOrderList. The orderList LiveData feeds
 * showOrderList, which flattens every order into head, product and bottom rows kept in allDatas
 * and handed to a MultiTypeAdapter. Row taps go through onItemClick for navigation. Bottom-row
 * buttons go through handleBottomClick, which either opens another screen or calls the view model,
 * some of them after a confirmation dialog. Each view-model result comes back on its own LiveData,
 * and a successful cancel, delete or receipt calls refresh, so the list restarts from page 1.
 */
package cn.pelrinia.yoga.ui.mine.order

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseFragment
import cn.pelrinia.yoga.ui.mall.store.MallStoreDetailActivity
import cn.pelrinia.yoga.ui.mine.afterSale.list.AfterSaleListActivity
import cn.pelrinia.yoga.ui.mine.evaluation.list.EvlaVoListActivity
import cn.pelrinia.yoga.ui.mine.message.chat.ChatActivity
import cn.pelrinia.yoga.ui.mine.order.adapter.OrderBottomItemViewBinder
import cn.pelrinia.yoga.ui.mine.order.adapter.OrderHeadItemViewBinder
import cn.pelrinia.yoga.ui.mine.order.adapter.OrderNormalItemViewBinder
import cn.pelrinia.yoga.ui.mine.order.bean.OrderCheckWrapBean
import cn.pelrinia.yoga.ui.mine.order.bean.OrderInfoBean
import cn.pelrinia.yoga.ui.mine.order.bean.OrderListBean
import cn.pelrinia.yoga.ui.mine.order.bean.OrderListBottomBean
import cn.pelrinia.yoga.ui.mine.order.bean.OrderProductWrapBean
import cn.pelrinia.yoga.ui.mine.order.detail.OrderDetailActivity
import cn.pelrinia.yoga.ui.mine.order.express.ExpressInfoActivity
import cn.pelrinia.yoga.ui.mine.order.payment.OrderPaymentActivity
import cn.pelrinia.yoga.widget.OrderCheckDialog
import cn.pelrinia.yoga.widget.OrderListItemDecoration

import com.drakeet.multitype.MultiTypeAdapter
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

import app.util.AlertDialogHelper
import app.util.DeviceUtils
import app.util.createExtra

import kotlinx.android.synthetic.main.fragment_order_list.*

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class OrderListFragment : BaseFragment<OrderListViewModel>() {
    /**
     * Bindings are resolved from parentKodein on first access; mViewModel below is looked up in
     * this container, and createViewModel hands the same instance to the base class.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
    }
    private val mViewModel: OrderListViewModel by instance()

    private val adapter = MultiTypeAdapter()

    /**
     * Sent as the status argument with every fetchOrderList call, for both refresh and load-more.
     */
    private val mStatus: Int by createExtra("status", -1)

    /**
     * page is the last page requested, hasNext copies the server flag from the latest non-empty
     * page, and allDatas is the flattened row list the adapter shows; these change only in
     * refresh, loadMore and showOrderList.
     */
    private var page = 1
    private var hasNext = false
    private var allDatas = arrayListOf<Any>()

    private var loadingDialog: AlertDialogHelper? = null

    override fun initView(savedInstanceState: Bundle?) {
        setupAdapter()
        setupRefresh()
        // Observers are tied to viewLifecycleOwner, so they stop with the view and are added again
        // when the view is recreated.
        mViewModel.orderList.observe(viewLifecycleOwner, Observer {
            showOrderList(it)
        })
        mViewModel.orderCheck.observe(viewLifecycleOwner, Observer {
            handleOrderCheck(it)
        })
        mViewModel.cancelResult.observe(viewLifecycleOwner, Observer {
            showCancelResult(it)
        })
        mViewModel.deleteResult.observe(viewLifecycleOwner, Observer {
            showDeleteResult(it)
        })
        mViewModel.againBuyShopResult.observe(viewLifecycleOwner, Observer {
            showAddToCartResult(it)
        })
        mViewModel.confirmReceiptResult.observe(viewLifecycleOwner, Observer {
            showReceiveResult(it)
        })
        // One helper serves the cancel, receipt and delete confirmations; until this line it is
        // null, and the ?.run calls in handleBottomClick then do nothing.
        loadingDialog = AlertDialogHelper(context)
    }

    override fun lazyLoadData() {
        refresh()
    }

    override fun createViewModel(): OrderListViewModel {
        return mViewModel
    }

    override fun layoutId(): Int {
        return R.layout.fragment_order_list
    }

    companion object {
        /**
         * A null bundle leaves arguments null, so mStatus falls back to the default passed to
         * createExtra.
         */
        fun newInstance(bundle: Bundle?): OrderListFragment {
            val fragment = OrderListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Each row class gets its own binder: head and product rows report taps to onItemClick, and
     * bottom rows report to onItemBottomClick.
     */
    private fun setupAdapter() {
        adapter.register(
            OrderInfoBean::class.java,
            OrderHeadItemViewBinder(::onItemClick)
        )
        adapter.register(
            OrderProductWrapBean::class.java,
            OrderNormalItemViewBinder(::onItemClick)
        )
        adapter.register(
            OrderListBottomBean::class.java,
            OrderBottomItemViewBinder(::onItemBottomClick)
        )

        // dpToPx turns 10dp into pixels for the decoration's first argument.
        order_list_recycler_view.addItemDecoration(
            OrderListItemDecoration(
                DeviceUtils.dpToPx(context!!.applicationContext, 10f),
                0
            )
        )
        order_list_recycler_view.layoutManager = LinearLayoutManager(context)
        order_list_recycler_view.adapter = adapter
    }


    private fun setupRefresh() {
        // The indicators close after 200 ms whether or not the request has answered; the data
        // arrives later through the orderList observer.
        order_list_refresh_layout.setOnRefreshListener {
            refresh()
            it.finishRefresh(200)
        }
        order_list_refresh_layout.setOnLoadMoreListener {
            loadMore()
            it.finishLoadMore(200)
        }
    }

    private fun onItemClick(view: View, position: Int) {
        when (view.id) {
            R.id.cl_order_normal_main -> {
                // -1 is RecyclerView's no-position value; the size check also guards against a
                // stale position after allDatas is rebuilt.
                if (position != -1 && position < allDatas.size) {
                    val o = allDatas[position]
                    if (o is OrderProductWrapBean) {
                        OrderDetailActivity.start(activity, o.orderId)
                    }
                }
            }
            // Tapping the store name opens only the first store of a head row, and only when the
            // store list is not empty.
            R.id.tv_order_head_name -> {
                if (position != -1 && position < allDatas.size) {
                    val o = allDatas[position]
                    if (o is OrderInfoBean) {
                        if (!o.storeList.isNullOrEmpty()) {
                            MallStoreDetailActivity.start(
                                context = activity,
                                storeId = o.storeList[0].storeId
                            )
                        }
                    }
                }
            }
        }
    }

    private fun onItemBottomClick(
        orderId: Int,
        type: Int,
        orderSn: String,
        imNo: String,
        storeName: String
    ) {
        // The orderId argument becomes handleBottomClick's position parameter, so every branch
        // below that uses position receives an order id.
        handleBottomClick(orderId, type, orderSn, imNo, storeName)
    }

    private fun handleBottomClick(
        position: Int,
        type: Int,
        orderSn: String,
        inNo: String,
        storeName: String
    ) {
        // type picks the bottom-row button: 1 and 2 go through checkOrderStatus and come back in
        // handleOrderCheck, 5, 6 and 8 call the view model directly, 3, 4, 7 and 9 open other
        // screens, and any other value does nothing.
        when (type) {
            1 -> {
                //付款
                mViewModel.checkOrderStatus("付款", position)
            }
            2 -> {
                //取消订单
                loadingDialog?.run {
                    // Each branch dismisses the dialog before the request is made. Cancel still
                    // passes through checkOrderStatus before cancelGroupOrder runs.
                    showDualButtonDialog("提示", "您确定要取消订单?", "是", "否", true, onConfirmCallback = {
                        loadingDialog?.dismissDialog()
                        mViewModel.checkOrderStatus("取消", position)
                    }, onCancelCallback = {
                        loadingDialog?.dismissDialog()
                    })
                }
            }
            3 -> {
                //售后
                AfterSaleListActivity.start(activity, orderSn)
            }
            4 -> {
                //查看物流
                ExpressInfoActivity.start(activity, position)
            }
            5 -> {
                //确认收货
                loadingDialog?.run {
                    // Success is reported through confirmReceiptResult, whose observer refreshes
                    // the list.
                    showDualButtonDialog("提示", "您确定要确认收货?", "是", "否", true, onConfirmCallback = {
                        loadingDialog?.dismissDialog()
                        mViewModel.confirmReceipt(position)
                    }, onCancelCallback = {
                        loadingDialog?.dismissDialog()
                    })
                }
            }
            6 -> {
                //删除订单
                loadingDialog?.run {
                    showDualButtonDialog("提示", "您确定要删除订单?", "是", "否", true, onConfirmCallback = {
                        loadingDialog?.dismissDialog()
                        mViewModel.deleteOrder(position)
                    }, onCancelCallback = {
                        loadingDialog?.dismissDialog()
                    })
                }
            }
            7 -> {
                //评价
                EvlaVoListActivity.start(activity, position)
            }
            // No refresh follows; showAddToCartResult only shows a toast on success.
            8 -> {
                //加入购物车
                mViewModel.againBuyShop(position)
            }
            9 -> {
                //联系客服
                openCustomerChat(inNo, storeName)
            }
        }
    }

    /**
     * With no further page, the indicator closes at once and page stays as it is. Example: after
     * page 2 reports hasNext "1", page becomes 3 here; if page 3 comes back empty, showOrderList
     * steps it back to 2.
     */
    private fun loadMore() {
        if (!hasNext) {
            order_list_refresh_layout.finishLoadMore()
            return
        }
        page++
        mViewModel.fetchOrderList(status = mStatus, pageNo = page)
    }

    /**
     * Only page is reset here; allDatas is cleared when the page-1 result arrives, so the old rows
     * stay visible until then.
     */
    private fun refresh() {
        page = 1
        mViewModel.fetchOrderList(status = mStatus, pageNo = page)
    }

    private fun showOrderList(orderListBean: OrderListBean?) {
        // On page 1, an empty or null result replaces the list with the empty view. On later pages
        // the rows already loaded stay as they are and page steps back, so the next load-more asks
        // for the same page again.
        if (orderListBean == null || orderListBean.orderList.isNullOrEmpty()) {
            if (page == 1) {
                cl_empty_container.visibility = View.VISIBLE
                order_list_refresh_layout.visibility = View.GONE
                allDatas.clear()
            } else {
                page--
            }
            adapter.run {
                items = allDatas
                notifyDataSetChanged()
            }
            return
        }
        cl_empty_container.visibility = View.GONE
        order_list_refresh_layout.visibility = View.VISIBLE

        // hasNext changes only for non-empty results; an empty later page keeps the previous flag.
        hasNext = orderListBean.hasNext == "1"
        if (page == 1) {
            allDatas.clear()
        }
        // Each order becomes a head row (the order itself), then one product row per item across
        // all its stores, each tagged with the order id, then a bottom row built from the order
        // totals plus the first store's chat number and name. Example: one store with two items
        // gives four rows. An order with a null or empty store list adds only its head row.
        orderListBean.orderList.forEach {
            allDatas.add(it)
            if (it.storeList.isNullOrEmpty()) {
                return@forEach
            }
            it.storeList.forEach { orderStoreInfoBean ->
                if (!orderStoreInfoBean.itemList.isNullOrEmpty()) {
                    val productList = orderStoreInfoBean.itemList.map { productInfo ->
                        OrderProductWrapBean(
                            orderProductInfo = productInfo,
                            orderId = it.orderId
                        )
                    }
                    allDatas.addAll(productList)
                }
            }
            val bottomBean = OrderListBottomBean(
                totalNum = it.totalNum,
                totalAmount = it.totalAmount,
                orderId = it.orderId,
                orderSn = it.orderSn,
                buttonList = it.buttonList,
                imNo = it.storeList[0].imNo,
                storeName = it.storeList[0].storeName
            )
            allDatas.add(bottomBean)
        }

        // items points at allDatas itself, and notifyDataSetChanged rebinds every row, not only
        // the appended ones.
        adapter.run {
            items = allDatas
            notifyDataSetChanged()
        }
    }

    /**
     * type carries the tag passed to checkOrderStatus: "付款" opens the payment screen with the
     * order number, and any other tag cancels through cancelGroupOrder. When isRelation is set,
     * the action waits until OrderCheckDialog, which lists the related stores, invokes its
     * callback.
     */
    private fun handleOrderCheck(orderCheckWrapBean: OrderCheckWrapBean) {
        if (orderCheckWrapBean.orderCheckBean.isRelation) {
            OrderCheckDialog(context).show(
                orderCheckWrapBean.type,
                orderCheckWrapBean.orderCheckBean.storeList
            ) {
                if (orderCheckWrapBean.type == "付款") {
                    OrderPaymentActivity.start(activity, orderCheckWrapBean.orderCheckBean.orderSn)
                } else {
                    mViewModel.cancelGroupOrder(orderCheckWrapBean.orderCheckBean.orderSn)
                }
            }
        } else {
            if (orderCheckWrapBean.type == "付款") {
                OrderPaymentActivity.start(activity, orderCheckWrapBean.orderCheckBean.orderSn)
            } else {
                mViewModel.cancelGroupOrder(orderCheckWrapBean.orderCheckBean.orderSn)
            }
        }
    }

    /**
     * A failed cancel shows a toast but leaves the list unchanged; a successful one reloads from
     * page 1.
     */
    private fun showCancelResult(b: Boolean) {
        if (b) {
            Toast.makeText(MyApplication.getInstance(), "取消订单成功", Toast.LENGTH_SHORT).show()
            refresh()
        } else {
            Toast.makeText(MyApplication.getInstance(), "取消订单失败", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Delete and receipt report only success; a false result is ignored without a message.
     */
    private fun showDeleteResult(b: Boolean) {
        if (b) {
            Toast.makeText(MyApplication.getInstance(), "订单删除成功", Toast.LENGTH_SHORT).show()
            refresh()
        }
    }

    private fun showAddToCartResult(b: Boolean) {
        if (b) {
            Toast.makeText(MyApplication.getInstance(), "已加入购物车", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showReceiveResult(b: Boolean) {
        if (b) {
            Toast.makeText(MyApplication.getInstance(), "确认收货成功", Toast.LENGTH_SHORT).show()
            refresh()
        }
    }

    /**
     * TextUtils.isEmpty treats null and an empty string alike, so either one stops here with a
     * toast.
     */
    private fun openCustomerChat(imNo: String?, storeName: String?) {
        if (TextUtils.isEmpty(imNo)) {
            Toast.makeText(MyApplication.getInstance(), "客服人员不存在", Toast.LENGTH_SHORT).show()
            return
        }
        val chatInfo = ChatInfo().apply {
            // 单聊
            type = 1
            // The chat is keyed by the store's IM number and titled with the store name, both
            // taken from the bottom row.
            id = imNo
            chatName = storeName
        }
        ChatActivity.newInstance(activity, chatInfo, true)
    }
}
