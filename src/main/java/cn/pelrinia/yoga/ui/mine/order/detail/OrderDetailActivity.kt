/*
 * Shows the details of one mall order and lets the user act on it, driven by LiveData results from
 * OrderDetailViewModel. The order id comes in through the launch intent, initData subscribes every
 * result handler and then asks for the detail, and showOrderDetail fills the status header,
 * address, product list, amounts and action buttons from the loaded bean. The action buttons send
 * their type code to handleOrderButton, which starts another screen or calls the view model, often
 * after a confirm dialog. Each view model call answers through its own observed result, which
 * reloads the order, closes the screen or shows a toast.
 */
package cn.pelrinia.yoga.ui.mine.order.detail

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager

import app.util.AlertDialogHelper
import app.util.DeviceUtils
import app.util.StatusBarHelper
import app.util.createExtra

import app.mine.order.detail.remote.OrderDetailModule

import com.dalnebex.architecture.core.ext.observe

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.mall.detail.ProductDetailActivity
import cn.pelrinia.yoga.ui.mall.store.MallStoreDetailActivity
import cn.pelrinia.yoga.ui.mall.submit.bean.PayTypeBean
import cn.pelrinia.yoga.ui.mine.afterSale.list.AfterSaleListActivity
import cn.pelrinia.yoga.ui.mine.evaluation.list.EvlaVoListActivity
import cn.pelrinia.yoga.ui.mine.message.chat.ChatActivity
import cn.pelrinia.yoga.ui.mine.order.adapter.OrderHeadItemViewBinder
import cn.pelrinia.yoga.ui.mine.order.adapter.OrderNormalItemViewBinder
import cn.pelrinia.yoga.ui.mine.order.bean.OrderCheckWrapBean
import cn.pelrinia.yoga.ui.mine.order.bean.OrderDetailBean
import cn.pelrinia.yoga.ui.mine.order.bean.OrderExpressBean
import cn.pelrinia.yoga.ui.mine.order.bean.OrderExpressListBean
import cn.pelrinia.yoga.ui.mine.order.bean.OrderInfoBean
import cn.pelrinia.yoga.ui.mine.order.bean.OrderProductWrapBean
import cn.pelrinia.yoga.ui.mine.order.express.ExpressInfoActivity
import cn.pelrinia.yoga.ui.mine.order.payment.OrderPaymentActivity
import cn.pelrinia.yoga.widget.OrderCheckDialog

import com.drakeet.multitype.MultiTypeAdapter
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

import kotlinx.android.synthetic.main.activity_order_detail.*

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * Acts as the click listener only for the copy-number text and the express row; the back arrow
 * gets its own lambda in initView.
 */
class OrderDetailActivity : BaseActivity<OrderDetailViewModel>(), View.OnClickListener {

    /**
     * Builds the dependency graph lazily on first use, inheriting the parent graph and adding
     * OrderDetailModule once, so that mViewModel can be resolved from it.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        importOnce(OrderDetailModule.module)
    }

    override fun getLayoutId(): Int = R.layout.activity_order_detail

    private val mViewModel: OrderDetailViewModel by instance()

    override fun createViewModel(): OrderDetailViewModel {
        return mViewModel
    }

    /**
     * Read from the "orderId" extra that start() writes; if the extra is absent it falls back to
     * 0.
     */
    private val mOrderId: Int by createExtra("orderId", 0)
    /**
     * Kept from the latest detail result so that copyOrderNumber and contactStore can read it
     * after binding; it stays null until the first result arrives.
     */
    private var orderDetail: OrderDetailBean? = null
    private var confirmDialog: AlertDialogHelper? = null
    /**
     * The observers are registered before loadOrder so the first detail result already has its
     * handler.
     */
    override fun initData() {
        observe(mViewModel.detailResult, ::showOrderDetail)
        observe(mViewModel.expressResult, ::showOrderExpress)
        observe(mViewModel.checkWrapResult, ::showOrderCheck)
        observe(mViewModel.cancelGroupResult, ::showCancelOrder)
        observe(mViewModel.deleteResult, ::showDeleteOrder)
        observe(mViewModel.buyAgainResult, ::showAgainShop)
        observe(mViewModel.confirmReceiptResult, ::showConfirmReceipt)
        loadOrder()
    }

    @SuppressLint("SetTextI18n")
    @Suppress("DEPRECATION")
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setColor(
            this,
            resources.getColor(R.color.page_bg_color), 1
        )
        StatusBarHelper.setLightMode(this)
        tv_common_title.text = "订单详情"
        cl_order_detail_title.setBackgroundColor(resources.getColor(R.color.page_bg_color))

        setupRecyclerView()

        tv_order_number_copy.setOnClickListener(this)
        cl_order_express.setOnClickListener(this)
        iv_common_back.setOnClickListener { finish() }
        // The helper is created once here and reused by every confirm dialog that
        // handleOrderButton opens.
        confirmDialog = AlertDialogHelper(this)
    }

    private val adapter = MultiTypeAdapter()
    /**
     * The adapter is given this same list, so a click position from a row binder indexes directly
     * into it.
     */
    private val mAllData = java.util.ArrayList<Any>()
    private fun setupRecyclerView() {

        adapter.register(OrderInfoBean::class.java, OrderHeadItemViewBinder { view: View, position: Int ->
            onProductItemClick(
                view,
                position
            )
        })
        adapter.register(OrderProductWrapBean::class.java, OrderNormalItemViewBinder { view, position ->
            onProductItemClick(
                view,
                position
            )
        })
        rv_order_product_list.layoutManager = LinearLayoutManager(this)
        rv_order_product_list.adapter = adapter
    }

    var selectedIndex = -1
    val payTypes: ArrayList<PayTypeBean> = ArrayList()

    /**
     * The bean is stored before the empty check, so the copy and contact actions can use it even
     * when nothing is bound.
     */
    private fun showOrderDetail(it: OrderDetailBean) {
        orderDetail = it
        // With no stores the whole screen stays unbound, including the status, amounts and
        // buttons.
        if (it.storeList.isNullOrEmpty()) return
        bindStatus(it)
        bindAddress(it)
        bindProducts(it)
        bindOrderInfo(it)
        bindAmounts(it)
        bindButtons(it)
    }

    @SuppressLint("SetTextI18n")
    private fun bindAmounts(it: OrderDetailBean) {

        tv_order_total_amount.text = "￥" + it.totalAmount
        // The free-shipping label appears only when the string is exactly "0"; a value such as
        // "0.00" is shown as "￥0.00".
        tv_order_freight.text = if (it.freightAmount == "0") "包邮" else "￥" + it.freightAmount
        tv_order_discount.text = "￥" + it.couponAmount
        tv_order_amount.text = "￥" + it.payAmount
    }

    private fun bindProducts(it: OrderDetailBean) {

        val list = it.storeList
        // The list is cleared first so a reload, for example after confirming receipt, replaces
        // the rows instead of adding to them.
        mAllData.clear()

        if (list.isNullOrEmpty()) return
        // Only the first store is shown: the head row holding status and store list goes at
        // position 0, and that store's items follow from position 1, each wrapped with the order
        // id.
        val orderStoreInfoBean = list[0]
        val orderInfo = OrderInfoBean(status = it.status, storeList = list)
        mAllData.add(orderInfo)
        if (!orderStoreInfoBean.itemList.isNullOrEmpty()) {
            mAllData.addAll(orderStoreInfoBean.itemList.map { item -> OrderProductWrapBean(item, it.orderId) })
        }
        adapter.items = mAllData
        adapter.notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    private fun bindOrderInfo(it: OrderDetailBean) {
        tv_order_number.text = "订单编号：${it.orderId}"
        tv_order_create_time.text = "下单时间：${it.createTime}"
        tv_order_pay_time.text = "支付时间：${it.paymentTime}"
        tv_order_pay_type.text = "支付方式：${it.payTypeName}"
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_common_back -> {
                finish()
            }
            R.id.tv_order_number_copy -> {
                copyOrderNumber()
            }
            R.id.cl_order_express -> {
                ExpressInfoActivity.start(this, mOrderId)
            }
        }
    }

    private fun copyOrderNumber() {
        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Before any detail has loaded, orderDetail is null and the clip holds the text "null".
        cmb.setPrimaryClip(ClipData.newPlainText("Label", orderDetail?.orderId.toString()))
        Toast.makeText(this, "订单号复制成功", Toast.LENGTH_SHORT).show()
    }

    /**
     * Handles the result of checkOrderStatus. The type string chooses the action: "付款" opens
     * payment for the order number, and any other type cancels the group order.
     */
    private fun showOrderCheck(it: OrderCheckWrapBean) {
        // For a related order the dialog lists the affected stores, and the action runs only from
        // its confirm callback; otherwise the action runs at once.
        if (it.orderCheckBean.isRelation) {
            OrderCheckDialog(this).show(it.type, it.orderCheckBean.storeList) {
                if (it.type == "付款") {
                    OrderPaymentActivity.start(this, it.orderCheckBean.orderSn)
                } else {
                    mViewModel.cancelGroupOrder(it.orderCheckBean.orderSn)
                }
            }
        } else {
            if (it.type == "付款") {
                OrderPaymentActivity.start(this, it.orderCheckBean.orderSn)
            } else {
                mViewModel.cancelGroupOrder(it.orderCheckBean.orderSn)
            }
        }
    }

    /**
     * A successful cancel or delete closes the screen, while confirm-receipt reloads the order
     * instead.
     */
    private fun showCancelOrder(it: Boolean) {
        // Cancel reaches here through button type 2, the confirm dialog, checkOrderStatus("取消")
        // and then cancelGroupOrder inside showOrderCheck.
        if (it) {
            Toast.makeText(this, "取消订单成功", Toast.LENGTH_SHORT).show()
            finish()
        } else {
            Toast.makeText(this, "取消订单失败", Toast.LENGTH_SHORT).show()
        }
    }

    private fun loadOrder() {
        mViewModel.fetchOrderDetail(mOrderId)
    }

    /**
     * The express row shows the text of the first express entry only; an empty or null list hides
     * the row.
     */
    private fun showOrderExpress(it: OrderExpressListBean) {
        if (!it.expressList.isNullOrEmpty()) {
            cl_order_express.visibility = View.VISIBLE
            val orderExpressBean: OrderExpressBean = it.expressList[0]
            tv_order_express_msg.text = orderExpressBean.context
        } else {
            cl_order_express.visibility = View.GONE
        }
    }


    /**
     * A failed delete leaves the screen open with no message.
     */
    private fun showDeleteOrder(it: Boolean) {
        if (it) {
            Toast.makeText(this, "订单删除成功", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * Status codes 0, 10, 20, 30 and 40 each set the label and image; any other value leaves both
     * as they were.
     */
    private fun bindStatus(it: OrderDetailBean) {
        when (it.status) {
            0 -> {
                tv_order_status.text = "待付款"
                iv_order_status_bg.setImageResource(R.mipmap.ic_order_wait_pay)
            }
            10 -> {
                tv_order_status.text = "待发货"
                iv_order_status_bg.setImageResource(R.mipmap.ic_order_wait_ship)
            }
            20 -> {
                tv_order_status.text = "待收货"
                // Express data is requested only for statuses 20 and 30, so only those orders can
                // show the express row.
                mViewModel.fetchOrderExpress(it.orderId)
                iv_order_status_bg.setImageResource(R.mipmap.ic_order_wait_receipt)
            }
            30 -> {
                tv_order_status.text = "交易完成"
                mViewModel.fetchOrderExpress(it.orderId)
                iv_order_status_bg.setImageResource(R.mipmap.ic_order_complete)
            }
            40 -> {
                tv_order_status.text = "交易取消"
                iv_order_status_bg.setImageResource(R.mipmap.ic_order_cancel)
            }
        }
    }

    /**
     * The item view id decides the destination, and the row's data type is checked as well, so a
     * click can only open a page that matches its row.
     */
    private fun onProductItemClick(view: View, position: Int) {
        when (view.id) {
            // product row: opens the product page
            2131296568 -> {
                // The check rejects -1 (RecyclerView.NO_POSITION) and any stale position past the
                // end of the list.
                if (position != -1 && position < mAllData.size) {
                    val data: Any = mAllData[position]
                    if (data is OrderProductWrapBean) {
                        ProductDetailActivity.start(this, data.orderProductInfo.productId)
                    }
                }
            }
            // order head: opens the store page
            2131297836 -> {
                if (position != -1 && position < mAllData.size) {
                    val data: Any = mAllData[position]
                    if (data is OrderInfoBean) {
                        if (data.storeList.isNullOrEmpty()) return
                        val storeInfo = data.storeList[0]
                        MallStoreDetailActivity.start(this, storeInfo.storeId)
                    }
                }
            }
        }
    }

    private fun bindAddress(it: OrderDetailBean) {
        tv_order_person_name.text = it.receiverName
        tv_order_person_phone.text = it.receiverPhone
        // The four address parts are joined with single spaces in a fixed order: province, city,
        // region, then the detail field.
        tv_order_detail_address.text =
            "${it.receiverProvince} ${it.receiverCity} ${it.receiverRegion} ${it.receiverDetailAddressBean}"
    }

    private fun showConfirmReceipt(it: Boolean) {
        if (it) {
            Toast.makeText(this, "确认收货成功", Toast.LENGTH_SHORT).show()
            // On success the order is reloaded instead of closing the screen, so the status,
            // buttons and express row are rebuilt from fresh data.
            loadOrder()
        }
    }

    private fun showAgainShop(it: Boolean) {
        if (it) {
            Toast.makeText(this, "已加入购物车", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * type is the server button code stored in the button's tag. Codes 2, 5 and 6 ask for
     * confirmation first, codes 1 and 2 go through checkOrderStatus, and 3, 4, 7 and 9 open other
     * screens; unknown codes do nothing.
     */
    private fun handleOrderButton(orderId: Int, type: Int, orderSn: String) {
        when (type) {
            1 -> {
                mViewModel.checkOrderStatus("付款", orderId)
            }
            2 -> {
                // Cancel does not call cancelGroupOrder directly; it first checks the order, and
                // showOrderCheck finishes the cancel.
                confirmDialog?.showDualButtonDialog("提示", "您确定要取消订单?", "是", "否",
                    cancelable = true, onConfirmCallback = {
                        confirmDialog?.dismissDialog()
                        mViewModel.checkOrderStatus("取消", orderId)
                    }, onCancelCallback = {
                        confirmDialog?.dismissDialog()
                    })
            }
            3 -> {
                // The after-sale list is opened with the order number string, while the other
                // screens here take the numeric order id.
                AfterSaleListActivity.start(this, orderSn)
            }
            4 -> {
                ExpressInfoActivity.start(this, orderId)
            }
            5 -> {
                confirmDialog?.showDualButtonDialog("提示", "您确定要确认收货?", "是", "否", true,
                    onConfirmCallback = {
                        confirmDialog?.dismissDialog()
                        mViewModel.confirmReceipt(orderId)
                    },
                    onCancelCallback = {
                        confirmDialog?.dismissDialog()
                    })
            }
            6 -> {
                confirmDialog?.showDualButtonDialog("提示", "您确定要删除订单?", "是", "否", true,
                    onConfirmCallback = {
                        confirmDialog?.dismissDialog()
                        mViewModel.deleteOrder(orderId)
                    },
                    onCancelCallback = {
                        confirmDialog?.dismissDialog()
                    })
            }
            7 -> {
                EvlaVoListActivity.start(this, orderId)
            }
            8 -> {
                // Success shows only a toast through showAgainShop; the screen stays open.
                mViewModel.againBuyShop(orderId)
            }
            9 -> {
                contactStore()
            }
            else -> {
            }
        }
    }

    private fun contactStore() {
        if (orderDetail?.storeList.isNullOrEmpty()) return
        // Only the first store is contacted, the same store shown in the product list.
        val storeInfo = orderDetail?.storeList?.get(0) ?: return

        // A store without an IM account gets a toast and no chat.
        if (TextUtils.isEmpty(storeInfo.imNo)) {
            Toast.makeText(this, "客服人员不存在", Toast.LENGTH_SHORT).show()
            return
        }

        val chatInfo = ChatInfo().apply {
            // one-to-one conversation
            type = 1
            id = storeInfo.imNo
            chatName = storeInfo.storeName
        }

        ChatActivity.start(this, chatInfo, true)
    }

    private fun bindButtons(it: OrderDetailBean) {
        // Old buttons are removed first so a reload does not add duplicates; an empty button list
        // then leaves the container empty.
        ll_order_button_container.removeAllViews()

        if (it.buttonList.isNullOrEmpty()) return
        for (buttonBean in it.buttonList) {
            val button = createButton(
                ll_order_button_container, buttonBean.name, getButtonBackground(buttonBean.type),
                getButtonTextColor(buttonBean.type), buttonBean.type
            )

            // The type is read back from the tag, while the id and order number come from the bean
            // of this binding, so each button acts on the order it was built for.
            button.setOnClickListener { view -> handleOrderButton(it.orderId, view.tag as Int, it.orderSn) }

            ll_order_button_container.addView(button)
        }
    }

    /**
     * Builds one action button as a TextView. It has 8 dp horizontal and 3 dp vertical padding, a
     * 10 dp left margin as the gap from the previous button, and the type code as its tag. The
     * view argument is used only for its context and resources.
     */
    @Suppress("DEPRECATION")
    private fun createButton(
        view: View,
        text: String,
        backgroundRes: Int,
        textColorRes: Int,
        tag: Int
    ): TextView {
        val horizontalPadding = DeviceUtils.dpToPx(applicationContext, 8f)
        val verticalPadding = DeviceUtils.dpToPx(applicationContext, 3f)

        val textView = TextView(view.context).apply {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                leftMargin = DeviceUtils.dpToPx(view.context.applicationContext, 10f)
            }
            // The generated id keeps each dynamic button's id unique within the layout.
            id = View.generateViewId()
            layoutParams = params
            textSize = 13f
            setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            this.text = text
            this.tag = tag
            gravity = Gravity.CENTER
            setTextColor(view.resources.getColor(textColorRes))
            setBackgroundResource(backgroundRes)
        }

        return textView
    }

    @DrawableRes
    private fun getButtonBackground(type: Int): Int {
        // Type 1, the pay action, gets the red style and every other type gets grey;
        // getButtonTextColor uses the same split for the text colour.
        return if (type == 1) R.drawable.bg_bt_store_red_shape
        else R.drawable.bg_bt_store_grey_shape
    }

    @ColorRes
    private fun getButtonTextColor(type: Int): Int {
        return if (type == 1) R.color.red_text_color
        else R.color.title_black_color
    }

    companion object {
        /**
         * Nothing starts when context is null; the "orderId" extra must match the key read by
         * mOrderId.
         */
        fun start(context: Context?, orderId: Int) {
            context?.apply {
                val intent = Intent(this, OrderDetailActivity::class.java).apply {
                    putExtra("orderId", orderId)
                }
                startActivity(intent)
            }
        }
    }
}
