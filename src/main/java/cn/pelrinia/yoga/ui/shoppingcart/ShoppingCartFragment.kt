/*
 * Shows the shopping cart as one flat RecyclerView list: store headers, their product rows, a
 * group of invalid products, an empty placeholder and appended recommended products, with a bottom
 * bar for select-all, totals and checkout or delete. User actions such as checks, quantity changes
 * and deletes go to ShoppingCartViewModel, and its LiveData results come back through observers
 * registered in initView. Most successful results trigger a new cart fetch, which rebuilds mDatas
 * in renderItems and redraws through the shared MultiTypeAdapter. Every click handler finds its
 * row by adapter position in mDatas. Recommendations may arrive before or after the cart, so both
 * shopRecList and renderItems can append them, guarded by the header string.
 */
package cn.pelrinia.yoga.ui.shoppingcart

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseFragment
import cn.pelrinia.yoga.ui.mall.detail.ProductDetailActivity
import cn.pelrinia.yoga.ui.mall.store.MallStoreDetailActivity
import cn.pelrinia.yoga.ui.mall.submit.SubmitOrderActivity
import cn.pelrinia.yoga.ui.shoppingcart.adapter.GroupEmptyItemViewBinder
import cn.pelrinia.yoga.ui.shoppingcart.adapter.GroupHeadItemViewBinder
import cn.pelrinia.yoga.ui.shoppingcart.adapter.GroupNormalItemViewBinder
import cn.pelrinia.yoga.ui.shoppingcart.adapter.ShopRecListItemViewBinder
import cn.pelrinia.yoga.ui.shoppingcart.adapter.ShopRectHeadItemViewBinder
import cn.pelrinia.yoga.ui.shoppingcart.bean.ShopProductBean
import cn.pelrinia.yoga.ui.shoppingcart.bean.ShopRecListBean
import cn.pelrinia.yoga.ui.shoppingcart.bean.ShopRecProductBean
import cn.pelrinia.yoga.ui.shoppingcart.bean.ShoppingCartBean
import cn.pelrinia.yoga.ui.shoppingcart.bean.ShoppingListBean
import cn.pelrinia.yoga.ui.shoppingcart.bean.wrap.GroupEmptyBean
import app.shop.data.ApiResult
import app.util.DeviceUtils
import app.util.setViewVisible
import cn.pelrinia.yoga.widget.ShoppingCartListItemDecoration
import cn.pelrinia.yoga.widget.SwipeItemLayout
import com.drakeet.multitype.MultiTypeAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber

class ShoppingCartFragment : BaseFragment<ShoppingCartViewModel>(), View.OnClickListener {

    /**
     * Resolved from the kodein container below; createViewModel returns this same instance to
     * BaseFragment.
     */
    private val mViewModel: ShoppingCartViewModel by instance()

    /**
     * Lazy so the parent container is only reached on first lookup; the cart module supplies the
     * view model binding.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(shoppingCartModule)
    }

    /**
     * The one row list the adapter shows; adapter.items is set to this same object, so changes
     * here reach the screen after a notify call. Positions passed by the binders index into it.
     */
    var mDatas = ArrayList<Any>()
    val adapter = MultiTypeAdapter()
    var isEditing = false//是否是编辑状态
    /**
     * Set true whenever recommendation rows are appended.
     */
    var hasRecommendList = false//是否已加载猜你喜欢列表
    /**
     * Written when the quantity field is tapped and read only in the scroll listener; -1 means
     * none.
     */
    private var lastClickEditPosition = -1//上次点击过编辑的position
    /**
     * Lets updateQuantity check that the row at a position is still the same object that sent the
     * request. Entries are overwritten per position and never cleared.
     */
    private val pendingQuantityItems = HashMap<Int, ShopProductBean>()//数量请求发出时该position上的商品

    companion object {
        fun newInstance(bundle: Bundle?): ShoppingCartFragment {
            return ShoppingCartFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 设置接受者
        adapter.register(ShoppingListBean::class.java, GroupHeadItemViewBinder({ view, checked, position ->
            onGroupItemCheck(
                view,
                checked,
                position
            )
        }, { view, position -> onGroupItemClick(view, position) }))
        // Product rows get three callbacks: checkbox, clicks on child views, and text changes in
        // the quantity field.
        adapter.register(ShopProductBean::class.java, GroupNormalItemViewBinder({ view, checked, position ->
            onNormalItemCheck(view, checked, position)
        }, { view, position -> onNormalItemClick(view, position) }, { text, position ->
            textWatcher(text, position)
        }))
        // Plain String items are recommendation section headers; only the header string is ever
        // added as a String.
        adapter.register(String::class.java, ShopRectHeadItemViewBinder())
        adapter.register(ShopRecProductBean::class.java, ShopRecListItemViewBinder { view, position ->
            onRecListItemClick(
                view,
                position
            )
        })
        adapter.register(GroupEmptyBean::class.java, GroupEmptyItemViewBinder { view, position ->
            onNormalItemClick(
                view,
                position
            )
        })
        // Two columns, so recommended products sit two per row while other rows span both columns.
        val layoutManager = GridLayoutManager(context, 2)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // MultiTypeAdapter gives view types in registration order: 0 store head, 1
                // product, 2 header string, 3 recommended product, 4 empty placeholder. So only
                // type 3 takes a single column.
                val type = adapter.getItemViewType(position)
                return when (type) {
                    0, 1, 2, 4 -> 2
                    else -> 1
                }
            }

        })

        // The same RecyclerView is looked up for each setting; the decoration gets a 10dp spacing
        // converted to pixels.
        view!!.findViewById<RecyclerView>(R.id.rv_shop_cart).addItemDecoration(
            ShoppingCartListItemDecoration(
                DeviceUtils.dpToPx(
                    context!!.applicationContext,
                    10f
                ), 0
            )
        )
        view!!.findViewById<RecyclerView>(R.id.rv_shop_cart).layoutManager = layoutManager
        // Needed so product rows can be swiped open to reveal their delete button.
        view!!.findViewById<RecyclerView>(R.id.rv_shop_cart).addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(context))
        view!!.findViewById<RecyclerView>(R.id.rv_shop_cart).adapter = adapter
        // No item animator, so notifyItemChanged redraws a row without a change animation.
        view!!.findViewById<RecyclerView>(R.id.rv_shop_cart).itemAnimator = null

        view!!.findViewById<TextView>(R.id.tv_shop_cart_manager).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_shop_cart_submit).setOnClickListener(this)
        // The click listener reads isChecked after the toggle has happened, so it passes the new
        // state. The box is reset from cart.isAll on every redraw.
        view!!.findViewById<CheckBox>(R.id.cb_shop_cart_all_select).setOnClickListener { v: View ->
            onSelectAllChanged(
                v,
                view!!.findViewById<CheckBox>(R.id.cb_shop_cart_all_select).isChecked
            )
        }

        // 监听值变化
        mViewModel.cart.observe(this, Observer { data -> showShopList(data) })
        // Each observer handles one kind of ViewModel result; select, delete and successful
        // quantity results all refetch the cart.
        mViewModel.quantityResult.observe(this, Observer { data -> updateQuantity(data) })
        mViewModel.selectResult.observe(this, Observer { success -> updateSelect(success) })
        mViewModel.deleteResult.observe(this, Observer { success -> deleteShop(success) })
        mViewModel.recList.observe(this, Observer { data -> shopRecList(data) })
        // The spinner is closed after a fixed 500 ms, whether or not the requests have answered.
        view!!.findViewById<SmartRefreshLayout>(R.id.rl_shop_cart).setOnRefreshListener {
            loadData()
            it.finishRefresh(500)
        }
        // Runs on every scroll, but only reads the row last tapped for editing and does nothing
        // with it.
        view!!.findViewById<RecyclerView>(R.id.rv_shop_cart).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (lastClickEditPosition != -1 && mDatas.size > lastClickEditPosition) {
                    val objBean = mDatas.get(lastClickEditPosition)
                }
            }
        })

    }


    override fun layoutId(): Int = R.layout.fragment_shopping_cart

    /**
     * Loading is deferred until BaseFragment calls this, and both the cart and page 1 of the
     * recommendations are requested.
     */
    override fun lazyLoadData() {
        loadData()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_shop_cart_manager -> {
                // Edit mode hides the cost texts and turns the submit button into a red delete
                // button; leaving it restores them. The count shown on the button only comes back
                // with the next showShopList.
                isEditing = !isEditing
                if (isEditing) {
                    view!!.findViewById<TextView>(R.id.tv_shop_cart_all_favorable).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.tv_shop_cart_transport_cost).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.tv_shop_cart_all_cost).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.tv_shop_cart_transport_cost).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.tv_shop_cart_transport_cost).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.tv_shop_cart_submit).text = "删除"
                    view!!.findViewById<TextView>(R.id.tv_shop_cart_manager).text = "完成"
                    view!!.findViewById<TextView>(R.id.tv_shop_cart_submit).background =
                        this.resources.getDrawable(R.drawable.bg_bt_red_shape)
                } else {
                    view!!.findViewById<TextView>(R.id.tv_shop_cart_all_favorable).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.tv_shop_cart_transport_cost).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.tv_shop_cart_all_cost).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.tv_shop_cart_transport_cost).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.tv_shop_cart_transport_cost).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.tv_shop_cart_submit).text = "结算"
                    view!!.findViewById<TextView>(R.id.tv_shop_cart_manager).text = "管理"
                    view!!.findViewById<TextView>(R.id.tv_shop_cart_submit).background =
                        this.resources.getDrawable(R.drawable.bg_bt_theme_shape)
                }
            }
            R.id.tv_shop_cart_submit -> {
                // In edit mode the button deletes every selected row; otherwise checkout opens
                // only if some valid product is selected.
                if (isEditing) {
                    submitSelectedItems(false)
                } else {
                    if (isNoneSelected())
                        Toast.makeText(MyApplication.getInstance(), "您还没有选择结算商品喔~", Toast.LENGTH_SHORT).show()
                    else
                        SubmitOrderActivity.start(activity)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Type 3 applies the select state to the whole cart, so no store or sku is passed.
     */
    fun onSelectAllChanged(buttonView: View?, checked: Boolean) {
        mViewModel.updateShopSelect(isSelect = if (checked) 1 else 0, updataType = 3)
    }

    private fun onGroupItemCheck(view: View, checked: Boolean, position: Int) {
        // The bounds check drops clicks from rows whose position is -1 or past the list, e.g.
        // while the list is being rebuilt.
        if (position < mDatas.size && position != -1) {
            val obj = mDatas.get(position)
            if (obj is ShoppingListBean) {
                // Type 2 selects or clears one store; the checkbox is redrawn from the refetched
                // cart after updateSelect.
                mViewModel.updateShopSelect(storeId = obj.storeId, isSelect = if (checked) 1 else 0, updataType = 2)
            }
        }
    }

    private fun onGroupItemClick(view: View, position: Int) {
        when (view.id) {
            // Deletes all invalid products whether or not they are checked.
            R.id.tv_group_head_invalid_text -> {
                // 清除失效商品
                submitSelectedItems(true)
            }
            R.id.tv_group_head_title -> {
                if (position != -1 && position < mDatas.size) {
                    var item = mDatas[position]
                    if (item is ShoppingListBean) {
                        MallStoreDetailActivity.start(activity, item.storeId)
                    }
                }
            }
            else -> {
            }
        }
    }

    private fun onNormalItemCheck(view: View, checked: Boolean, position: Int) {
        if (position < mDatas.size && position != -1) {
            val obj = mDatas.get(position)
            if (obj is ShopProductBean) {
                // Type 1 selects or clears a single sku.
                mViewModel.updateShopSelect(skuId = obj.skuId, isSelect = if (checked) 1 else 0, updataType = 1)
            }
        }
    }

    /**
     * Also gets clicks from the empty placeholder, whose button posts the TO_MALL event.
     */
    private fun onNormalItemClick(view: View, position: Int) {
        when (view.id) {

            R.id.cl_normal_main -> {
                val item = mDatas[position]
                if (item is ShopProductBean) {
                    ProductDetailActivity.start(activity, item.productId)
                }
            }
            // 跳转到 商城
            R.id.tv_shopping_cart_to_next -> {
                // Posts to the TO_MALL key for any observer of that key; the payload string is not
                // read here.
                LiveEventBus.get<Any>("TO_MALL").post("测试")
            }
            R.id.bt_delete -> {
                val before = mDatas.get(position)
                if (before is ShopProductBean) {
                    // Deletes one row by its cart id; deleteShop refetches the cart on success.
                    mViewModel.deleteShopCart(shopCarId = before.shopCarId)
                }
            }
            R.id.iv_product_add -> {
                val before = mDatas.get(position)
                if (before is ShopProductBean) {
                    // The row object is recorded by position before the request, e.g. num 3 sends
                    // 4 with this position, and updateQuantity sets num to 4 on success.
                    pendingQuantityItems[position] = before
                    mViewModel.updateShopQuantity(before.num + 1, before.skuId, position)
                }
            }
            R.id.iv_product_remove -> {
                val before = mDatas.get(position)
                if (before is ShopProductBean) {
                    // A quantity of 1 is the floor for the minus button, so no request is sent.
                    if (before.num <= 1) {
                        Toast.makeText(MyApplication.getInstance(), "宝贝不能再减了", Toast.LENGTH_SHORT).show()
                    } else {
                        pendingQuantityItems[position] = before
                        mViewModel.updateShopQuantity(before.num - 1, before.skuId, position)
                    }
                }

            }
            R.id.et_product_amount_input -> {
                // Only remembers the row; the typed value is handled in textWatcher.
                lastClickEditPosition = position
            }

        }
    }

    /**
     * The two requests are separate and may answer in either order; shopRecList and renderItems
     * both cope with that.
     */
    private fun loadData() {
        mViewModel.fetchShoppingCartList()
        mViewModel.fetchShopRecList(1)
    }

    private fun onRecListItemClick(view: View, position: Int) {
        if (position != -1 && position < mDatas.size) {
            var item = mDatas[position]
            if (item is ShopRecProductBean) {
                ProductDetailActivity.start(activity, item.productId)
            }
        }
    }

    /**
     * Uses the activity's decor view as the view to move focus to; with no activity or window,
     * hideKeyboard returns at once.
     */
    fun hideKeyboardFromWindow() {
        val decorView = if (activity != null && activity!!.window != null) {
            activity!!.window.decorView
        } else null
        hideKeyboard(decorView)
    }

    private fun shopRecList(data: ShopRecListBean?) {
        // Only appends when cart rows already exist and no header is present. If the
        // recommendations come first, mDatas is empty and renderItems adds them later from
        // recList.value.
        if (mDatas.size > 0 && !mDatas.contains("猜你喜欢") && data != null) {
            if (data.productList != null && data.productList!!.isNotEmpty()) {
                hasRecommendList = true
                mDatas.add("猜你喜欢")
                mDatas.addAll(data.productList!!)
            }
            adapter.items = mDatas
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Called for each text change; empty text is ignored, so clearing the field sends nothing.
     */
    private fun textWatcher(text: String, position: Int) {
        Timber.d("position: $position text：$text")
        if (!TextUtils.isEmpty(text)) {
            val bean = mDatas.get(position)
            if (bean is ShopProductBean) {
                // A value equal to the current quantity sends no request, so setting the field to
                // the quantity it already shows does nothing.
                if (bean.num == text.toInt()) {

                } else {
                    // Typed values below 1 are refused with a toast and never sent.
                    if (text.toInt() < 1) {
                        Toast.makeText(MyApplication.getInstance(), "宝贝不能再减了", Toast.LENGTH_SHORT).show()
                    } else {
                        pendingQuantityItems[position] = bean
                        mViewModel.updateShopQuantity(text.toInt(), bean.skuId, position)
                    }
                }
            }
        }
    }

    /**
     * state.code is treated as the row position given to updateShopQuantity. The identity check
     * skips the row update if renderItems replaced the row since the request.
     */
    private fun updateQuantity(state: ApiResult) {
        val item = mDatas.getOrNull(state.code)
        val sameItem = item != null && item === pendingQuantityItems[state.code]
        if (state.isSuccess) {
            if (sameItem && item is ShopProductBean) {
                // On success the new quantity is carried in state.type. The row is updated right
                // away if it still holds the same product, then the cart is fetched again so
                // totals and selection reflect the server.
                item.num = state.type
                adapter.notifyItemChanged(state.code)
            }
            mViewModel.fetchShoppingCartList()
        } else {
            // On failure the row is redrawn so the quantity field shows the unchanged num again.
            Toast.makeText(MyApplication.getInstance(), state.message, Toast.LENGTH_SHORT).show()
            if (sameItem && item is ShopProductBean) {
                adapter.notifyItemChanged(state.code)
            }
        }
    }

    fun hideKeyboard(v: View?) {
        if (v == null) return
        // The keyboard is only hidden when some view has focus and the input method is active.
        val systemService = ContextCompat.getSystemService(context!!, InputMethodManager::class.java)

        val currentFocus = activity?.currentFocus

        // 主动去查询输入法的显隐状态
        if (currentFocus != null && systemService?.isActive ?: false) {
            // Focus moves to the given view so the quantity field loses it before the window token
            // of the focused view is used to close the keyboard.
            v.isFocusable = true
            v.isFocusableInTouchMode = true
            v.requestFocus()
            // 状态为显示，则隐藏
            systemService?.hideSoftInputFromWindow(
                currentFocus.applicationWindowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }

    }

    /**
     * renderItems rebuilds the rows first, then the bottom bar shows the coupon, total, selected
     * count and select-all state from this cart.
     */
    private fun showShopList(cart: ShoppingCartBean) {
        renderItems(cart)
        hasRecommendList = false
        view!!.findViewById<TextView>(R.id.tv_shop_cart_all_favorable).text = "已优惠" + cart.couponPrice + "元"
        view!!.findViewById<TextView>(R.id.tv_shop_cart_all_cost).text = "合计:" + cart.totalPrice
        if (isEditing)
            view!!.findViewById<TextView>(R.id.tv_shop_cart_submit).text = "删除(" + cart.productNum + ")"
        else
            view!!.findViewById<TextView>(R.id.tv_shop_cart_submit).text = "结算(" + cart.productNum + ")"
        view!!.findViewById<CheckBox>(R.id.cb_shop_cart_all_select).isChecked = cart.isAll
        // An empty cart posts REFRESH_DOT with an empty payload.
        if (cart.storeList.isNullOrEmpty()) {
            LiveEventBus.get<Any>("REFRESH_DOT").post("")
        }
    }

    private fun renderItems(cart: ShoppingCartBean) {
        // Clearing keeps the same list object the adapter points to.
        mDatas.clear()

        val storeList = cart.storeList
        // No stores gives one empty placeholder row and hides the cost bar. Otherwise each store
        // is followed by its products, e.g. stores with 2 and 1 products give store A, p1, p2
        // (bottom), store B, p3 (bottom).
        if (storeList.isNullOrEmpty()) {
            // 空数据
            mDatas.add(GroupEmptyBean(1))
            view!!.findViewById<ConstraintLayout>(R.id.cl_shop_cart_cost_msg).setViewVisible(false)
        } else {
            view!!.findViewById<ConstraintLayout>(R.id.cl_shop_cart_cost_msg).setViewVisible(true)
            storeList.forEach {
                it.isInvalidHead = true
                mDatas.add(it)
                it.productList.forEachIndexed { index, shopProductBean ->
                    shopProductBean.isValidNormal = true
                    // isAtBottom marks the last product of a group.
                    shopProductBean.isAtBottom = index == it.productList.size - 1
                    mDatas.add(shopProductBean)
                }
            }
        }

        if (cart.invalidList?.isNotEmpty() == true) {
            // Invalid products get a built-up group head with storeId -1 and are flagged as not
            // valid, which isNoneSelected and submitSelectedItems rely on.
            val invalidBean = ShoppingListBean(-1, "", "", false, cart.invalidList, false
            )
            mDatas.add(invalidBean)
            invalidBean.productList.forEachIndexed { index, shopProductBean ->
                shopProductBean.isValidNormal = false
                shopProductBean.isAtBottom = index == invalidBean.productList.size - 1
                mDatas.add(shopProductBean)
            }
        }

        // 已有推荐数据时追加猜你喜欢
        if (mViewModel.recList.value != null) {
            val data = mViewModel.recList.value!!
            if (data.productList != null && data.productList!!.isNotEmpty() && !mDatas.contains("猜你喜欢")) {
                hasRecommendList = true
                mDatas.add("猜你喜欢")
                mDatas.addAll(data.productList!!)
            }

        }
        adapter.items = mDatas
        adapter.notifyDataSetChanged()
    }

    override fun createViewModel(): ShoppingCartViewModel {
        return mViewModel
    }

    /**
     * Reloads both the cart and the recommendations when BaseFragment asks for new data.
     */
    override fun updateData() {
        loadData()
    }

    /**
     * Returns true unless a valid product is selected; selected invalid products do not count, and
     * an empty list counts as none.
     */
    private fun isNoneSelected(): Boolean {
        if (mDatas.size == 0) {
            return true
        }
        mDatas.forEach { single ->
            if (single is ShopProductBean) {
                if (single.isValidNormal && single.isSelect) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * 删除勾选的商品
     * @param isInvalid 是否是失效的，true是失效的
     */
    private fun submitSelectedItems(isInvalid: Boolean) {
        // With isInvalid true it collects every invalid product's cart id; with false it collects
        // any selected product row. Nothing is sent if none match.
        if (mDatas.size <= 0)
            return
        val selected = ArrayList<String>()
        mDatas.forEach { item ->
            if (item is ShopProductBean) {
                if (isInvalid) { // 选中的是失效的数据
                    if (!item.isValidNormal) {
                        selected.add(item.shopCarId)
                    }
                } else {
                    if (item.isSelect) {
                        selected.add(item.shopCarId)
                    }
                }
            }
        }
        if (selected.size > 0) {
            mViewModel.deleteShopCart(
                shopCarIds = selected
            )
        }
    }

    /**
     * Only a success refetches; on failure the checkboxes stay as the user left them until the
     * next refresh.
     */
    private fun updateSelect(success: Boolean) {
        if (success) {
            mViewModel.fetchShoppingCartList()
        }
    }

    /**
     * A successful delete refetches the cart, which rebuilds all rows, so positions held before
     * the delete no longer apply.
     */
    private fun deleteShop(success: Boolean) {
        if (success) {
            mViewModel.fetchShoppingCartList()
        }
    }

}
