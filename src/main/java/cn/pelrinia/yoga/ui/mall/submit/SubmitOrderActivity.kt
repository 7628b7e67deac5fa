/*
 * Runs the order confirmation screen: it loads a default address, asks the view model for a
 * settlement, and shows the address followed by one row per store in a RecyclerView. Picking
 * another address (request code 600) or a store coupon (request code 400) updates the shared state
 * and fetches the settlement again. The shared state is `items` (an address at index 0 when
 * present, then the stores), `address`, `submitOrder` and `couponSelections`. Control starts with
 * `initData` fetching the default address; `showDefaultAddress` then fetches the settlement, which
 * `showOrderList` renders. Submitting builds a JSON body from that state, and a returned order
 * number opens the payment screen.
 */
package cn.pelrinia.yoga.ui.mall.submit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.mall.submit.di.SubmitOrderRepository
import app.mall.submit.di.module
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.mall.submit.adapter.OrderAddressItemViewBinder
import cn.pelrinia.yoga.ui.mall.submit.adapter.SubmitOrderItemViewBinder
import cn.pelrinia.yoga.ui.mall.submit.bean.AddressBean
import cn.pelrinia.yoga.ui.mall.submit.bean.OptionCouponBean
import cn.pelrinia.yoga.ui.mall.submit.bean.OrderResultBean
import cn.pelrinia.yoga.ui.mall.submit.bean.OrderStoreBean
import cn.pelrinia.yoga.ui.mall.submit.bean.PaySignBean
import cn.pelrinia.yoga.ui.mall.submit.bean.PayTypeBean
import cn.pelrinia.yoga.ui.mall.submit.bean.SubmitOrderBean
import cn.pelrinia.yoga.ui.mine.address.AddressManagerActivity
import cn.pelrinia.yoga.ui.mine.coupon.use.UseCouponActivity
import cn.pelrinia.yoga.ui.mine.order.payment.OrderPaymentActivity
import cn.pelrinia.yoga.widget.DividerDecoration

import com.drakeet.multitype.MultiTypeAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import app.util.StatusBarHelper
import app.util.createExtra
import app.util.toJson2

import com.dalnebex.architecture.core.ext.LifecycleBinder

import okhttp3.RequestBody.Companion.toRequestBody

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class SubmitOrderActivity : BaseActivity<SubmitOrderViewModel>(), View.OnClickListener {

    /**
     * bottomSheetDialog
     */
    private var bottomSheetDialog: BottomSheetDialog? = null

    companion object {

        /**
         * 启动SubmitOrderActivity
         */
        fun start(context: Context?
                  , skuId:Int = -1,
                  quantity:Int = -1,
                  shareMemberId:String = "") {
            // With a null context nothing starts; the defaults -1 and "" match the `createExtra`
            // defaults, so a caller that passes no sku is read back as having none.
            context?.let {
                context.startActivity(Intent(context, SubmitOrderActivity::class.java).apply {
                    putExtra("skuId", skuId)
                    putExtra("quantity", quantity)
                    putExtra("shareMemberId", shareMemberId)
                })
            }
        }
    }

    /**
     * 分享人Id
     */
    private val mShareMemberId by createExtra<String>("shareMemberId", "");

    /**
     * 商品skuId
     */
    private val mSkuId by createExtra<Int>("skuId", -1);

    /**
     * 商品数量
     */
    private val mQuantity by createExtra<Int>("quantity", -1);


    /**
     * 收货地址
     */
    private var address: AddressBean? = null

    /**
     * 结算信息
     */
    private var submitOrder: SubmitOrderBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_submit_order
    }

    private var adapter: MultiTypeAdapter? = null

    private var listAdapter = MultiTypeAdapter()

    override fun onDestroy() {
        super.onDestroy()
        bottomSheetDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * Handles the submit button, which `observeViewModel` registers here; the back arrow is
     * handled by its own listener in `initView`.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_common_back -> {
                finish()
            }

            R.id.tv_submit_order -> {
                submitOrder()
            }


        }
    }

    private var selectedPosition = -1
    private val payTypes = ArrayList<PayTypeBean>()
    private fun setSelectedPosition(position: Int) {
        if (selectedPosition != -1 && position != selectedPosition) {
            payTypes[selectedPosition].isChecked = false
            adapter?.notifyItemChanged(selectedPosition)
        }
        payTypes[position].isChecked = true
        adapter?.notifyItemChanged(position)
        selectedPosition = position
    }

    /**
     * `mRepository` is delegated to `instance()` and resolved from the `kodein` container below,
     * which extends the parent container with `module`.
     */
    override fun createViewModel(): SubmitOrderViewModel {
        return ViewModelProvider(this, SubmitOrderViewModelFactory(mRepository)).get(
            SubmitOrderViewModel::class.java
        )
    }

    private fun onClickOptionAddress(position: Int) {
        AddressManagerActivity.startWithSelect(this,true);
    }


    /**
     * Opens coupon selection for the tapped store row and passes that store's sku ids; an empty or
     * null product list gives an empty array. Rows that are not stores, and positions outside
     * `items`, are ignored.
     */
    private fun onItemClick(view: View, position: Int) {
        if (position != -1 && items.size > position) {
            val item = items[position];
            if (item is OrderStoreBean){
                val productList = item.productList
                val skuIds = IntArray(productList?.size ?: 0)
                productList?.forEachIndexed {index, entity ->
                    skuIds[index] = entity.skuId
                }
                UseCouponActivity.start(this,item.storeId,skuIds)
            }
        }

    }

    /**
     * Rows shared by the adapter and the submit logic: the address row, when present, is kept at
     * index 0 and store rows follow it.
     */
    private val items: MutableList<Any> = ArrayList()

    /**
     * 优惠券 storeId->couponId
     */
    private val couponSelections: MutableMap<Int, Int> = mutableMapOf<Int, Int>()

    /**
     * `observeViewModel` runs before the adapters are registered, but those registrations still
     * finish in this call, before `initData` requests any data.
     */
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setColor(this, resources.getColor(R.color.page_bg_color), 1)
        StatusBarHelper.setLightMode(this)
        findViewById<TextView>(R.id.tv_common_title).text = "确认订单"
        findViewById<ImageView>(R.id.iv_common_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // 标题栏背景颜色
        findViewById<View>(R.id.submit_order_title).setBackgroundColor(resources.getColor(R.color.page_bg_color))

        observeViewModel()


        // Each bean type is bound to its own row binder; the address row reopens address selection
        // and a store row opens coupon selection.
        listAdapter.register(AddressBean::class.java, OrderAddressItemViewBinder(this::onClickOptionAddress))
        listAdapter.register(OrderStoreBean::class.java, SubmitOrderItemViewBinder(this::onItemClick))


        findViewById<RecyclerView>(R.id.submit_order_list_recycler_view).apply {
            layoutManager = LinearLayoutManager(this@SubmitOrderActivity)
            adapter = listAdapter
        }


        findViewById<RecyclerView>(R.id.submit_order_list_recycler_view).addItemDecoration(
            DividerDecoration( this@SubmitOrderActivity,   // 将Margin Item 的颜色设置为透明
                Color.TRANSPARENT,10f
            )
        )


    }

    /**
     * On each touch down outside the focused EditText, focus is cleared and the keyboard hidden
     * before normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only ACTION_DOWN is checked, and only when an EditText holds focus, so a whole gesture
        // is judged by where it starts.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            if (view is EditText) {
                hideKeyboard(isShouldHideKeyboard(view, ev))
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Builds the view's bounds in window coordinates and tests the touch point against them; the
     * bounds are strict, so a touch exactly on an edge counts as outside.
     */
    private fun isShouldHideKeyboard(view: View, event: MotionEvent): Boolean {
        val l = intArrayOf(0, 0)//获取view的绝对坐标
        view.getLocationInWindow(l)
        val left = l[0]
        val top = l[1]
        val bottom = top + view.height
        val right = left + view.width
        return event.x > left && event.x < right && event.y > top && event.y < bottom
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 600 && resultCode == Activity.RESULT_OK) {
            data?.let { it ->
                address = it.getParcelableExtra<AddressBean>("addressBean")
                // The chosen address replaces the row at index 0, and the settlement is fetched
                // again with the new address and every coupon chosen so far.
                address?.let { address ->
                    // 设置选择好的地址
                    items.removeAt(0)
                    items.add(0,address);
                    listAdapter.notifyItemChanged(0);
                    // The map is copied into a list of (storeId, couponId) pairs, because the
                    // fetch call takes a list.
                    val optionCouponList = ArrayList<OptionCouponBean>()
                    couponSelections.forEach { (storeId, couponId) ->
                        optionCouponList.add(OptionCouponBean(storeId, couponId))
                    }
                    viewModel.fetchSubmitOrderList(
                        this.mSkuId,
                        this.mQuantity,
                        optionCouponList,
                        this.address?.id?:""
                    )
                }
            }
        }

        // A coupon result records one store's choice, then refetches with all stored choices. A
        // later pick for the same store overwrites the earlier one, and a result without
        // `couponId` stores -1 for that store.
        if (requestCode == 400 && resultCode == Activity.RESULT_OK) {
            data?.let {
                val storeId = it.getIntExtra("storeId", -1)
                val couponId = it.getIntExtra("couponId", -1)
                // A result without `storeId` changes no selection, but the settlement is still
                // fetched again.
                if (storeId != -1) {
                    couponSelections[storeId] = couponId
                }
                val optionCouponList = ArrayList<OptionCouponBean>()
                couponSelections.forEach { (storeId, couponId) ->
                    optionCouponList.add(OptionCouponBean(storeId, couponId))
                }
                viewModel.fetchSubmitOrderList(
                    this.mSkuId,
                    this.mQuantity,
                    optionCouponList,
                    this.address?.id?:""
                )
            }
        }
    }

    /**
     * Focus moves to the content root so the EditText loses it; the keyboard is then hidden using
     * the window token of the view that now has focus.
     */
    private fun hideKeyboard(isInside: Boolean) {
        if (isInside) return
        val ll = findViewById<View>(android.R.id.content)
        ll.isFocusable = true
        ll.isFocusableInTouchMode = true
        ll.requestFocus()
        //收起键盘
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)

    }

    /**
     * First step of the loading chain; the settlement request is sent only after the address
     * arrives in `showDefaultAddress`.
     */
    override fun initData() {
        viewModel.fetchDefaultAddress()
    }

    /**
     * Each observer runs on the UI for its LiveData stream; `paySign` is observed but its handler
     * leaves the screen unchanged.
     */
    private fun observeViewModel() {
        findViewById<TextView>(R.id.tv_submit_order).setOnClickListener(this)
        LifecycleBinder.observe(this, viewModel.submitOrder, ::showOrderList)
        LifecycleBinder.observe(this, viewModel.address, ::showDefaultAddress)
        LifecycleBinder.observe(this, viewModel.orderResult, ::showSubmitOrderResult)
        LifecycleBinder.observe(this, viewModel.paySign, ::showPaySignResult)
    }

    /**
     * 加载默认地址
     */
    private fun showDefaultAddress(addressBean: AddressBean) {
        // The address is appended rather than set at index 0, so it lands first only while `items`
        // is still empty.
        address = addressBean
        address?.let {
            items.add(it)
        }
        // A missing address id is sent as an empty string; no coupon list is passed here, so only
        // the fetches that follow an address or coupon result include the chosen coupons.
        viewModel.fetchSubmitOrderList(this.mSkuId, this.mQuantity, addressId = addressBean.id?:"")
    }


    /**
     * 加载商品清单
     */
    private fun showOrderList(submitOrderBean: SubmitOrderBean) {
        // The notes typed so far stay with their store when the settlement is fetched again.
        val notes = items.filterIsInstance<OrderStoreBean>().associate { it.storeId to it.note }
        // Keeps only the address row and drops the old store rows. For example, [addr, storeA]
        // followed by a settlement with stores A and B gives [addr, storeA, storeB].
        if (items.size > 0 && items[0] is AddressBean){
            val b = items[0]
            items.clear();
            items.add(b);
        }else
            items.clear()

        submitOrder = submitOrderBean
        submitOrder?.let { order ->
            val stores = order.storeList
            if (!stores.isNullOrEmpty()) {
                // Copies earlier notes onto the new store objects by `storeId`; a store whose
                // saved note is null, or a store that is new, keeps the note from the server.
                stores.forEach { store -> notes[store.storeId]?.let { store.note = it } }
                items.addAll(stores)
            }
            // Totals come straight from the settlement; `payPrice` is the amount payable and
            // `couponPrice` the discount shown.
            findViewById<TextView>(R.id.tv_order_all_cost).text = "合计:${order.payPrice}"
            findViewById<TextView>(R.id.tv_order_all_favorable).text = "已优惠${order.couponPrice}元"

        }
        // The whole list is handed over and fully redrawn, because both the rows and their count
        // can change.
        listAdapter.items = items
        listAdapter.notifyDataSetChanged()
    }

    /**
     * 提交订单
     */
    private fun submitOrder() {
        // Submitting does nothing, with no message, until both a settlement and an address have
        // loaded.
        if (null == submitOrder || null == address){
            return;
        }
        val properties = JsonObject()

        // Type 1 is sent when no sku extra was given (the default -1); type 2 is sent when the
        // screen was opened for a single sku.
        if (this.mSkuId == -1){
            properties.addProperty("operationType", 1);
        }else{
            properties.addProperty("operationType", 2);
        }

        properties.addProperty("totalAmount", submitOrder?.totalPrice);//应付总额
        properties.addProperty("payAmount", submitOrder?.payPrice);//应付总额
        properties.addProperty("freightAmount", "");//运费金额
        properties.addProperty("couponAmount", submitOrder?.couponPrice);//优惠券抵扣金额
        properties.addProperty("addrId", address?.id);//收获地址id

        var list = JsonArray()
        // Flattens every store's products into one order line each, and each line carries its
        // store's id and note.
        items.forEach { item ->
            if (item is OrderStoreBean){
                item.productList?.forEach { product ->
                    var form = JsonObject()
                    form.addProperty("skuId", product.skuId)//商品库存主键id
                    form.addProperty("productId", product.productId)//标准商品id
                    form.addProperty("storeId", item.storeId)//店铺id
                    form.addProperty("productPrice", product.productPrice)//商品单价
                    form.addProperty("productPrice", product.productPrice)//商品单价
                    form.addProperty("productQuantity", product.num)//商品数量
                    form.addProperty("note", item.note)
                    list.add(form)
                }
            }

        }
        properties.add("orderItemList",list)

        var couponArray = JsonArray()
        // Sends every coupon choice made on this screen, including a -1 coupon id from a result
        // that had none.
        couponSelections.forEach { (storeId, couponId) ->
            var form = JsonObject()
            form.addProperty("storeId", storeId)
            form.addProperty("memberCouponId", couponId);
            couponArray.add(form)
        }
        properties.add("useCouponList",couponArray)

        // `shareMemberId` is added only when the start extra was not empty.
        if (!TextUtils.isEmpty(mShareMemberId)){
            properties.addProperty("shareMemberId", mShareMemberId)//分享人id
        }


        // The JSON string becomes the request body with no explicit media type.
        val body =
            toJson2(properties).toRequestBody()
        viewModel.submitOrder(body)
    }
    private fun showSubmitOrderResult(result: OrderResultBean) {
        // An empty order number shows a toast and keeps the screen open, so the user can submit
        // again.
        if (TextUtils.isEmpty(result.orderSn)) {
            Toast.makeText(this, "订单号为空", Toast.LENGTH_SHORT).show()
            return
        }
        // The confirmation screen closes once payment starts, so returning from payment does not
        // come back to it.
        OrderPaymentActivity.start(this, result.orderSn)
        finish()
    }

    private fun showPaySignResult(paySign: PaySignBean) {

    }

    /**
     * Builds a child container from the parent container plus the submit module; `mRepository` is
     * resolved from this container.
     */
    override val kodein: Kodein = Kodein {
        extend(parentKodein)
        import(module)
    }

    private val mRepository: SubmitOrderRepository by instance()

}
