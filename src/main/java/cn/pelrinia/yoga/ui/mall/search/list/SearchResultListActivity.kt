/*
 * Shows the mall's product search results for a keyword and optional category, with sorting, a
 * price-order popup and a side drawer for brand and price filters. Every filter or sort change
 * ends in resetAndSearch, which returns to page 1 and asks the view model for results using the
 * fields that hold the current sort, price order, brand and price range. The view model's LiveData
 * streams feed showSearchResultData and showSearchBrandList. Pull-to-load-more raises the page
 * number, and results for pages after the first are appended to mAllSearchList.
 */
package cn.pelrinia.yoga.ui.mall.search.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.PopupWindow

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.mall.detail.ProductDetailActivity
import cn.pelrinia.yoga.ui.mall.search.adapter.SearchResultItemViewBinder
import cn.pelrinia.yoga.ui.mall.search.bean.SearchProductBean
import cn.pelrinia.yoga.ui.mall.search.bean.SearchResultListBean
import cn.pelrinia.yoga.ui.mall.search.list.adapter.OptionConditionListAdapter
import cn.pelrinia.yoga.ui.mall.search.list.bean.ConditionBean
import cn.pelrinia.yoga.ui.mall.search.list.bean.SearchBrand
import cn.pelrinia.yoga.ui.mall.search.list.bean.SearchBrandList
import cn.pelrinia.yoga.widget.GridDividerItemDecoration3
import cn.pelrinia.yoga.widget.ShoppingCartListItemDecoration

import com.drakeet.multitype.MultiTypeAdapter
import com.qmuiteam.qmui.widget.QMUIWrapContentListView

import app.search.brand.list.BrandListAdapter
import app.mall.search.data.moduleTagKey
import app.util.DeviceUtils
import app.util.StatusBarHelper
import app.util.createExtra
import app.util.setViewVisible

import com.dalnebex.architecture.core.ext.LifecycleBinder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.scwang.smartrefresh.layout.api.RefreshLayout

import kotlinx.android.synthetic.main.activity_search_result_list.*

import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

/**
 * 商城搜索结果页面
 */
class SearchResultListActivity : BaseActivity<SearchResultListViewModel>(), DrawerLayout.DrawerListener,
    View.OnClickListener {
    /**
     * Resolved from this activity's kodein container; createViewModel hands this same instance to
     * the base class, so viewModel and mViewModel are one object.
     */
    private val mViewModel: SearchResultListViewModel by instance()
    /**
     * The extra keys here must match the keys that start() in the companion writes; a missing key
     * falls back to the given default.
     */
    private val mCurKey: String by createExtra("searchKey", "")
    private val mCateId: Int by createExtra("cateId", -1)
    /**
     * One-based page number; it goes back to 1 on every new search and goes up by one only in
     * loadMore.
     */
    private var page = 1//商品页码
    /**
     * 搜索商品列表集合
     */
    private var mAllSearchList = ArrayList<SearchProductBean>()
    /**
     * 搜索结果适配器
     */
    private val adapter = MultiTypeAdapter()
    /**
     * 搜索结果品牌适配器
     */
    private val appBrandAdapter = MultiTypeAdapter()

    /**
     * 品牌选中位置
     */
    private var mBrandCheckIndex = -1
    /**
     * 筛选条件选中位置
     */
    private var mOptionCheckIndex = -1
    /**
     * 排序方式 1 综合  2 销量
     */
    private var mSortType = 1
    /**
     * 价格排序 1 价格降序 2 价格升序
     */
    private var mPriceType = 1
    /**
     * 品牌id 默认-1 未选中品牌
     */
    private var brandId = -1
    /**
     * 筛选最小价格
     */
    private var minPrice = -1
    /**
     * 筛选最大价格
     */
    private var maxPrice = -1
    /**
     * 是否按销量排序
     */
    private var percent = false
    /**
     * 标记是否有下一页
     */
    private var hasNext = false
    private var popupWindow: QMUIPopup? = null
    private var optionAdapter: OptionConditionListAdapter? = null

    /**
     * Lazily builds a container that inherits the parent bindings and adds moduleTagKey, which is
     * where the instance() lookups above are resolved.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(moduleTagKey)
    }

    override fun createViewModel(): SearchResultListViewModel {
        return mViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_result_list
    }

    /**
     * Observers are registered before the first request so the first result reaches the handlers.
     * The brand list is fetched only once here, so it is not refreshed when filters change.
     */
    override fun initData() {
        tv_search_key.text = mCurKey
        LifecycleBinder.observe(this, viewModel.resultList, ::showSearchResultData)
        LifecycleBinder.observe(this, viewModel.brandList, ::showSearchBrandList)
        resetAndSearch(mCurKey)
        viewModel.fetchSearchBrand(mCurKey, mCateId)
    }

    /**
     * Runs before initData so the adapters and listeners exist by the time the first results
     * arrive.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // 浅色状态栏
        StatusBarHelper.setColor(this, resources.getColor(R.color.white), 1)
        // 透明底部导航栏
        StatusBarHelper.transplantNavBar(this)
        initAdapters()
        setupRefresh()
        bindListeners()
    }

    /**
     * Pull-to-refresh restarts at page 1 with the current filters. Load-more delegates to
     * loadMore, which decides whether another page exists.
     */
    private fun setupRefresh() {
        search_result_refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                page = 1
                resetAndSearch(mCurKey)
                it.finishRefresh(500)
            }
        })
        search_result_refresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                loadMore()
                it.finishLoadMore(500)
            }
        })
    }

    /**
     * Toggles single selection in the brand grid. Tapping the checked brand clears it and sets
     * brandId back to -1 (no brand). Tapping another brand unchecks the previous one and checks
     * the new one. Example: with index 2 checked, tapping 5 unchecks 2, checks 5 and sets brandId
     * to that brand's id. The choice only takes effect on the next search.
     */
    private fun onBrandItemCLick(view: View, position: Int) {
        val list = appBrandAdapter.items
        if (position == mBrandCheckIndex) {
            (list[position] as SearchBrand).isChecked = false
            appBrandAdapter.notifyItemChanged(position)
            mBrandCheckIndex = -1
            brandId = -1
        } else {
            // Guards against a NO_POSITION (-1) or stale position before casting and indexing the
            // item list.
            if (position != -1 && position < appBrandAdapter.items.size) {
                if (mBrandCheckIndex != -1) {
                    (list[mBrandCheckIndex] as SearchBrand).isChecked = false
                    appBrandAdapter.notifyItemChanged(mBrandCheckIndex)
                }
                val brand = list[position] as SearchBrand
                brand.isChecked = true
                brandId = brand.brandId
                appBrandAdapter.notifyItemChanged(position)
                mBrandCheckIndex = position
            }
        }
        appBrandAdapter.notifyDataSetChanged()
    }

    /**
     * 重置页码并重新搜索
     */
    private fun resetAndSearch(searchKey: String) {
        search_result_refresh_layout.setViewVisible(true)
        cl_address_empty_container.setViewVisible(false)
        page = 1
        requestSearch(searchKey)
    }

    /**
     * 按当前页码请求搜索结果
     */
    private fun requestSearch(searchKey: String) {
        viewModel.fetchSearchResult(
            searchKey = searchKey,
            pageNo = page,
            querType = mSortType,
            sortType = mPriceType,
            brandId = brandId,
            cateId = mCateId,
            minPrice = minPrice,
            maxPrice = maxPrice
        )
    }

    override fun onDrawerStateChanged(newState: Int) {
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }

    /**
     * Keeps the drawer locked while closed so it cannot be swiped open; it opens only through the
     * filter buttons in onClick.
     */
    override fun onDrawerClosed(drawerView: View) {
        search_result_drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /**
     * Unlocking while open lets the user swipe or tap outside to close the drawer.
     */
    override fun onDrawerOpened(drawerView: View) {
        search_result_drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_search_condition_filter, R.id.iv_search_condition_filter -> {
                search_result_drawerlayout.openDrawer(GravityCompat.END)
            }
            // The overall tab only sets the sort mode and opens the price-order popup; the search
            // itself starts when a popup option is picked in onOptionConditionClick.
            R.id.tv_search_condition_complex -> {
                tv_search_condition_sales.setTextColor(resources.getColor(R.color.store_grey_color))
                tv_search_condition_complex.setTextColor(resources.getColor(R.color.red_text_color))
                percent = false
                mSortType = 1
                showOption()
            }
            R.id.iv_search_condition_complex -> {
                tv_search_condition_sales.setTextColor(resources.getColor(R.color.store_grey_color))
                tv_search_condition_complex.setTextColor(resources.getColor(R.color.red_text_color))
                percent = false
                mSortType = 1
                showOption()
            }
            // Unlike the overall tab, the sales tab searches straight away.
            R.id.tv_search_condition_sales -> {
                percent = true
                mSortType = 2
                resetAndSearch(mCurKey)
                tv_search_condition_sales.setTextColor(resources.getColor(R.color.red_text_color))
                tv_search_condition_complex.setTextColor(resources.getColor(R.color.store_grey_color))

            }
            R.id.iv_title_back -> {
                finish()
            }
            // 重置
            R.id.bt_reset_filter -> {
                et_filter_max_price.setText("")
                et_filter_min_price.setText("")
                maxPrice = -1
                minPrice = -1
                if (mBrandCheckIndex != -1) {
                    onBrandItemCLick(v, mBrandCheckIndex)
                }
                brandId = -1
            }
            // 提交筛选
            R.id.bt_to_search -> {
                search_result_drawerlayout.closeDrawer(GravityCompat.END)
                resetAndSearch(mCurKey)
            }
        }
    }

    /**
     * Stops paging when the last response said there is no next page or the keyword is empty.
     * Otherwise it asks for the next page, whose results are appended in showSearchResultData.
     */
    private fun loadMore() {
        if (!hasNext || mCurKey == "") {
            search_result_refresh_layout.finishLoadMoreWithNoMoreData()
        } else {
            page++
            requestSearch(mCurKey)
            search_result_refresh_layout.finishLoadMore(500)
        }
    }

    /**
     * 综合排序弹框
     */
    private fun showOrderByPop() {
        val orderByList = arrayListOf("信用", "价格升序", "价格降序")
        var orderPop: QMUIPopup? = null
        val adapter = ArrayAdapter(this, R.layout.simple_list_item, orderByList)
        val listView = QMUIWrapContentListView(this, QMUIDisplayHelper.dp2px(applicationContext, 300))
        //获取组件坐标
        val location = IntArray(2)
        cl_search_condition_filter.getLocationOnScreen(location)
        val screenHeight = DeviceUtils.getScreenHeight(applicationContext)
        orderPop = QMUIPopups.popup(
            this@SearchResultListActivity,
            ViewGroup.LayoutParams.MATCH_PARENT,
            screenHeight - (location[1] + cl_search_condition_filter.height)
        )
        listView.adapter = adapter
        listView.isVerticalScrollBarEnabled = false
        listView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            orderPop?.dismiss()
        }
        listView.divider = getDrawable(R.drawable.bg_grey_line_shape)
        listView.setBackgroundResource(R.color.white)
        orderPop!!.view(listView)
            .bgColor(getResources().getColor(R.color.course_item_bg_color))
            .animStyle(3)
            .preferredDirection(0)
            .shadowElevation(QMUIDisplayHelper.dp2px(applicationContext, 5), 0.1f)
            .shadow(true)
            .onDismiss(PopupWindow.OnDismissListener { })
            .show(cl_search_condition_filter)
    }

    /**
     * 选择筛选条件
     */
    private fun showOption() {
        val list = arrayListOf(ConditionBean("价格升序", false), ConditionBean("价格降序", false))
        val contentView = layoutInflater.inflate(R.layout.layout_option_condition_list, null)
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.rv_option_condition_list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        optionAdapter = OptionConditionListAdapter(list, ::onOptionConditionClick)
        recyclerView.adapter = optionAdapter

        //获取组件坐标
        val location = IntArray(2)
        cl_search_condition_filter.getLocationOnScreen(location)
        // 可用高度 = 屏幕高度 - 组件距顶值       (-1 : ViewGroup.LayoutParams.MATCH_PARENT)
        val screenHeight = DeviceUtils.getScreenHeight(applicationContext)
        popupWindow = QMUIPopups.popup(
            this@SearchResultListActivity,
            ViewGroup.LayoutParams.MATCH_PARENT,
            screenHeight - (location[1] + cl_search_condition_filter.height)
        )
        popupWindow?.view(contentView)
            ?.bgColor(getResources().getColor(R.color.course_item_bg_color))
            ?.animStyle(0)
            ?.preferredDirection(0)
            ?.onDismiss(PopupWindow.OnDismissListener { })
            ?.show(cl_search_condition_filter)

        contentView.setOnClickListener {
            popupWindow?.dismiss()
        }
    }

    /**
     * Maps the popup row to mPriceType: row 0 (ascending) gives 2 and row 1 gives 1, matching the
     * field's 1 = descending, 2 = ascending. Tapping the already-selected row changes nothing, but
     * it still closes the popup and searches again.
     */
    private fun onOptionConditionClick(view: View, position: Int) {
        optionAdapter?.let { optionAdapter ->
            if (position != mOptionCheckIndex) {
                if (mOptionCheckIndex != -1) {
                    (optionAdapter.getConditions()[mOptionCheckIndex] as ConditionBean).isChecked = false
                    optionAdapter.notifyItemChanged(mOptionCheckIndex)
                }
                if (position != -1) {
                    (optionAdapter.getConditions()[position] as ConditionBean).isChecked = true
                    optionAdapter.notifyItemChanged(position)
                    mPriceType = if (position == 0) 2 else 1
                }
                mOptionCheckIndex = position
            }
            popupWindow?.dismiss()
            resetAndSearch(mCurKey)
        }
    }

    /**
     * A null or empty brand list leaves whatever brands are already shown.
     */
    private fun showSearchBrandList(result: SearchBrandList) {
        result.brandList.let {
            if (it != null && !it.isEmpty()) {
                appBrandAdapter.items = it
                appBrandAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Sets the drawer width to 0.66 of the screen. Example: a 1080px-wide screen gives 712.8,
     * truncated to 712px.
     */
    private fun bindListeners() {
        search_result_drawerlayout.addDrawerListener(this)
        tv_search_condition_filter.setOnClickListener(this)
        iv_search_condition_filter.setOnClickListener(this)
        tv_search_condition_sales.setOnClickListener(this)
        tv_search_condition_complex.setOnClickListener(this)
        iv_search_condition_complex.setOnClickListener(this)
        iv_title_back.setOnClickListener(this)
        bt_reset_filter.setOnClickListener(this)
        bt_to_search.setOnClickListener(this)
        // 右侧筛选菜单宽度为屏幕宽度的 0.66
        val layoutParams = cl_right_menu_layout.layoutParams
        layoutParams.width = (DeviceUtils.getScreenWidth(applicationContext) * 0.66f).toInt()
        cl_right_menu_layout.layoutParams = layoutParams
        et_filter_min_price.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Keeps minPrice in step with the field. Blank or non-integer text such as "12.5"
            // becomes -1 (no lower bound). The border turns red whenever the raw text is
            // non-empty.
            override fun afterTextChanged(s: Editable?) {
                val trim = et_filter_min_price.text.toString().trim()
                if (TextUtils.isEmpty(trim) || trim == "") {
                    minPrice = -1
                } else {
                    minPrice = trim.toIntOrNull() ?: -1
                }
                if (et_filter_min_price.text.toString().length > 0) {
                    et_filter_min_price.setBackgroundResource(R.drawable.bg_et_red_shape)
                } else {
                    et_filter_min_price.setBackgroundResource(R.drawable.bg_et_grey_shape)
                }
            }

        })
        et_filter_max_price.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Same rule as the minimum field: blank or unparsable text sets maxPrice to -1, and
            // the border turns red whenever the field has any text.
            override fun afterTextChanged(s: Editable?) {
                val trim = et_filter_max_price.text.toString().trim()
                if (TextUtils.isEmpty(trim) || trim == "") {
                    maxPrice = -1
                } else {
                    maxPrice = trim.toIntOrNull() ?: -1
                }
                if (et_filter_max_price.text.toString().length > 0) {
                    et_filter_max_price.setBackgroundResource(R.drawable.bg_et_red_shape)
                } else {
                    et_filter_max_price.setBackgroundResource(R.drawable.bg_et_grey_shape)
                }
            }

        })
    }

    /**
     * The product list uses a two-column grid with a top spacing of 10dp. The brand filter uses a
     * three-column grid with 15dp spacing. Item clicks are routed back to onSearchItemClick and
     * onBrandItemCLick.
     */
    private fun initAdapters() {
        adapter.register(
            SearchProductBean::class.java,
            SearchResultItemViewBinder(::onSearchItemClick)
        )
        search_result_recycler_view.layoutManager = GridLayoutManager(this, 2)
        search_result_recycler_view.adapter = adapter
        val topMargin = DeviceUtils.dpToPx(applicationContext, 10f)
        search_result_recycler_view.addItemDecoration(ShoppingCartListItemDecoration(topMargin, 0))
        appBrandAdapter.register(SearchBrand::class.java, BrandListAdapter(::onBrandItemCLick))
        rv_product_brand.layoutManager = GridLayoutManager(this, 3)
        rv_product_brand.adapter = appBrandAdapter
        val rightPadding = DeviceUtils.dpToPx(applicationContext, 15f)
        rv_product_brand.addItemDecoration(GridDividerItemDecoration3(rightPadding, 0))
    }

    /**
     * Page 1 replaces the data and does a full rebind. Later pages append and notify only the new
     * range. Example: with 20 items shown, a 20-item page 2 calls notifyItemRangeInserted(20, 20).
     * An empty later page changes nothing on screen.
     */
    private fun showSearchResultData(result: SearchResultListBean) {
        // The server reports more pages with the string "1"; any other value, including null,
        // stops loadMore.
        hasNext = result.hasNext.equals("1")//判断是否还有下一页数据
        val dataList = result.productList
        // Clearing before the empty check means a page-1 search with no results also drops the old
        // items from the backing list.
        if (page == 1) {//第一页就清空集合 把所有旧的数据剔除
            mAllSearchList.clear()
        }
        if (dataList == null || dataList.isEmpty()) {//无数据
            if (page == 1) {
                //查无数据时 显示占位布局 隐藏结果列表
                search_result_refresh_layout.setViewVisible(false)
                cl_address_empty_container.setViewVisible(true)
            }
        } else {
            //显示结果 显示列表 显示商品列表布局 隐藏占位图
            search_result_refresh_layout.setViewVisible(true)
            cl_address_empty_container.setViewVisible(false)
            if (page == 1) {
                mAllSearchList.addAll(dataList)
                adapter.items = mAllSearchList
                adapter.notifyDataSetChanged()
            } else {
                val lastSize = mAllSearchList.size
                mAllSearchList.addAll(dataList)
                adapter.notifyItemRangeInserted(lastSize, dataList.size)
            }
        }
    }

    /**
     * 加载商品详情
     */
    private fun onSearchItemClick(position: Int) {

        // Checks the position against the backing list, because the adapter position may be -1 or
        // stale after the data changes.
        if (position == -1 || position >= mAllSearchList.size) return
        val product = mAllSearchList[position]
        ProductDetailActivity.start(this, product.productId.toInt())
    }

    companion object {

        /**
         * A null context does nothing. A cateId of -1 means the search is not limited to a
         * category.
         */
        fun start(context: Context?, searchKey: String, cateId: Int = -1) {
            context?.let {
                val intent = Intent(it, SearchResultListActivity::class.java)
                intent.putExtra("searchKey", searchKey)
                intent.putExtra("cateId", cateId)
                it.startActivity(intent)
            }
        }
    }
}
