/*
 * Shows one of three wallet lists, courses, products or group buys, picked by the title argument.
 * The title decides which item binder is registered, which view model fetch runs and which
 * LiveData is observed. Each handler writes into the shared dataList that the adapter displays.
 * The refresh and load-more listeners and the handlers share page and hasNextPage: listeners reset
 * or advance page and request data, and handlers step page back on empty pages and record hasNext.
 * initView must run first, since the listeners and observer attach there; lazyLoadData and
 * updateData both reload from page 1.
 */
package cn.pelrinia.yoga.ui.mine.wallet

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.DeviceUtils
import app.util.createExtra
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseFragment
import cn.pelrinia.yoga.ui.mall.detail.ProductDetailActivity
import cn.pelrinia.yoga.ui.mine.wallet.adapter.MineWalletCourseItemViewBinder
import cn.pelrinia.yoga.ui.mine.wallet.adapter.MineWalletGroupBuyItemViewBinder
import cn.pelrinia.yoga.ui.mine.wallet.bean.MineWalletCourseBean
import cn.pelrinia.yoga.ui.mine.wallet.bean.MineWalletCourseListBean
import cn.pelrinia.yoga.ui.mine.wallet.bean.MineWalletGroupBuyBean
import cn.pelrinia.yoga.ui.mine.wallet.bean.MineWalletGroupBuyListBean
import cn.pelrinia.yoga.ui.mine.wallet.bean.MineWalletProductListBean
import cn.pelrinia.yoga.ui.shoppingcart.adapter.ShopRecListItemViewBinder
import cn.pelrinia.yoga.ui.shoppingcart.bean.ShopRecProductBean
import cn.pelrinia.yoga.ui.yoga.course.detail.CourseDetailActivity
import cn.pelrinia.yoga.widget.GridDividerItemDecoration
import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class MineWalletListFragment : BaseFragment<MineWalletViewModel>() {

    companion object {
        /**
         * The bundle carries the title extra read below; any title other than the two matched
         * values, including a missing one, takes the group-buy branch everywhere.
         */
        fun newInstance(args: Bundle?) = MineWalletListFragment().apply { arguments = args }
    }

    /**
     * A single adapter whose one registered item type depends on title; after each response its
     * items are pointed at dataList.
     */
    private val adapter = MultiTypeAdapter()

    /**
     * Read from arguments through createExtra; it is compared in four places, so all branches must
     * stay in step.
     */
    private val title by createExtra("title", "")

    override fun layoutId(): Int {
        return R.layout.fragment_wallet_list
    }

    /**
     * One-based page of the most recent request.
     */
    private var page = 1

    /**
     * Holds whatever item type the current title shows; product entries are converted before being
     * added, so the type checks in onItemClick match what is stored.
     */
    private val dataList = arrayListOf<Any>()

    /**
     * The view model below is resolved from this container, and createViewModel hands back that
     * same instance.
     */
    override val kodein: Kodein = Kodein.lazy(false) {
        extend(parentKodein, false)
    }

    private val mViewModel: MineWalletViewModel by instance()

    /**
     * Uses requireView, so it must run after the view exists; initView calls it before the
     * observers attach.
     */
    private fun initAdapter() {
        if (title == "课程") {
            adapter.register(MineWalletCourseBean::class.java, MineWalletCourseItemViewBinder {
                    v, p -> onItemClick(v, p)})
            requireView().findViewById<RecyclerView>(R.id.wallet_list_recycler_view).apply {
                // Every position spans both of the two columns, so course items fill one
                // full-width row each, e.g. positions 0 and 1 land on separate rows.
                layoutManager = GridLayoutManager(requireContext(), 2).apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int = 2
                    }
                }
            }
            requireView().findViewById<RecyclerView>(R.id.wallet_list_recycler_view).addItemDecoration(
                GridDividerItemDecoration(
                    DeviceUtils.dpToPx(
                        requireContext().applicationContext,
                        15f
                    ), 0
                )
            )
        } else if (title == "商品") {
            adapter.register(ShopRecProductBean::class.java, ShopRecListItemViewBinder {
                    v, p -> onItemClick(v, p)})
            requireView().findViewById<RecyclerView>(R.id.wallet_list_recycler_view).apply {
                // No span lookup here, so each product takes one span and two products share a
                // row.
                layoutManager = GridLayoutManager(
                    requireContext(), 2
                )
            }
            requireView().findViewById<RecyclerView>(R.id.wallet_list_recycler_view).addItemDecoration(
                GridDividerItemDecoration(
                    DeviceUtils.dpToPx(
                        requireContext().applicationContext,
                        15f
                    ), 0
                )
            )
        } else {
            adapter.register(MineWalletGroupBuyBean::class.java, MineWalletGroupBuyItemViewBinder {
                    v, p -> onItemClick(v, p)})
            requireView().findViewById<RecyclerView>(R.id.wallet_list_recycler_view).apply {
                // As with courses, each group-buy item takes both spans and gets its own row.
                layoutManager = GridLayoutManager(requireContext(), 2).apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int = 2
                    }
                }
            }
            requireView().findViewById<RecyclerView>(R.id.wallet_list_recycler_view).addItemDecoration(
                GridDividerItemDecoration(
                    DeviceUtils.dpToPx(
                        requireContext().applicationContext,
                        15f
                    ), 0
                )
            )
        }
        // Attached after registration so the binder exists before any items arrive.
        requireView().findViewById<RecyclerView>(R.id.wallet_list_recycler_view).adapter = adapter
    }

    private fun initRefreshListeners() {
        requireView().findViewById<SmartRefreshLayout>(R.id.wallet_list_refresh_layout).apply {
            setOnRefreshListener {
                refreshData()
                // The indicator closes after the delay whether or not the request has answered; it
                // is not tied to the response.
                it.finishRefresh(200)
            }
            setOnLoadMoreListener {
                loadMore()
                it.finishLoadMore(200)
            }
        }
    }

    private var hasNextPage = false

    private fun loadMore() {
        // hasNextPage starts false, so a load-more before any non-empty response goes straight to
        // the no-more-data state.
        if (hasNextPage) {
            // The page number is advanced before the request; an empty or failed page steps it
            // back, so the next pull asks for that page again.
            page += 1
            if (title == "课程") {
                mViewModel.fetchMineWalletCourse(page)
            } else if (title == "商品") {
                mViewModel.fetchMineWalletProduct(page)
            } else {
                mViewModel.fetchMineWalletGroupBuy(page)
            }
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.wallet_list_refresh_layout).finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * Shared by pull-to-refresh, lazyLoadData and updateData; resetting page to 1 makes the
     * handler clear dataList instead of appending.
     */
    private fun refreshData() {
        page = 1
        if (title == "课程") {
            mViewModel.fetchMineWalletCourse(page)
        } else if (title == "商品") {
            mViewModel.fetchMineWalletProduct(page)
        } else {
            mViewModel.fetchMineWalletGroupBuy(page)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        //初始化适配器
        initAdapter()
        //初始化刷新监听器
        initRefreshListeners()
        //初始化livedata的监听器
        if (title == "课程") {
            mViewModel.courseList.observe(viewLifecycleOwner, ::handleCourseList)
        } else if (title == "商品") {
            mViewModel.productList.observe(viewLifecycleOwner, ::handleProductList)
        } else {
            mViewModel.groupBuyList.observe(viewLifecycleOwner, ::handleGroupBuyList)
        }
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        refreshData()
    }

    override fun updateData() {
        super.updateData()
        refreshData()
    }

    override fun createViewModel(): MineWalletViewModel {
        return mViewModel
    }

    private fun handleProductList(bean: MineWalletProductListBean) {
        val listData = bean.list
        // An empty result on page 1 empties the list. On later pages it keeps what is shown,
        // leaves hasNextPage unchanged and steps page back.
        if (listData.isNullOrEmpty()) {
            if (page == 1) {
                dataList.clear()
            } else {
                page -= 1
            }
        } else {
            // Only the string "1" keeps paging on; any other value ends it. Example: page 2
            // returns items with hasNext "0", the items are appended, and the next load-more
            // finishes with no more data.
            hasNextPage = bean.hasNext == "1"
            if (page == 1) {
                dataList.clear()
            }
            // Each entry is rebuilt as a ShopRecProductBean, the type the registered
            // ShopRecListItemViewBinder renders and onItemClick checks for.
            val shopProductList = bean.list.map {
                ShopRecProductBean(it.productId, it.imgUrl, "", it.productName, it.productPrice)
            }
            dataList.addAll(shopProductList)
        }
        // The adapter gets the same list object each time, and notifyDataSetChanged redraws every
        // row, not just the appended ones.
        adapter.items = dataList
        adapter.notifyDataSetChanged()
    }

    /**
     * Same page and hasNext rules as the product handler, but the beans are added as they come.
     */
    private fun handleGroupBuyList(bean: MineWalletGroupBuyListBean) {
        val listData = bean.list
        if (listData.isNullOrEmpty()) {
            if (page == 1) {
                dataList.clear()
            } else {
                page -= 1
            }
        } else {
            hasNextPage = bean.hasNext == "1"
            if (page == 1) {
                dataList.clear()
            }
            dataList.addAll(bean.list)
        }
        adapter.items = dataList
        adapter.notifyDataSetChanged()
    }

    /**
     * Same rules again; course beans are stored directly, which is what the course click branch
     * checks for.
     */
    private fun handleCourseList(bean: MineWalletCourseListBean) {
        val listData = bean.list
        if (listData.isNullOrEmpty()) {
            if (page == 1) {
                dataList.clear()
            } else {
                page -= 1
            }
        } else {
            hasNextPage = bean.hasNext == "1"
            if (page == 1) {
                dataList.clear()
            }
            dataList.addAll(bean.list)
        }
        adapter.items = dataList
        adapter.notifyDataSetChanged()
    }

    /**
     * Only the product and course container ids open a detail screen; clicks from any other view
     * id fall through and do nothing.
     */
    private fun onItemClick(v: View, position: Int) {
        when (v.id) {
            R.id.cl_rec_product_container -> {
                // Guards against a position of -1 or one past the end, e.g. position 3 with three
                // items is ignored rather than throwing.
                if (position != -1 && dataList.size > position) {
                    val data = dataList[position]
                    if (data is ShopRecProductBean) {
                        ProductDetailActivity.start(activity, data.productId)
                    }
                }
            }
            R.id.cl_course_main_layout -> {
                if (position != -1 && dataList.size > position) {
                    val data = dataList[position]
                    if (data is MineWalletCourseBean) {
                        CourseDetailActivity.start(activity, data.courseId)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
