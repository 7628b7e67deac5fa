/*
 * Shows a store's products in a two-column grid, with an optional full-width coupon header at
 * position 0. Products arrive page by page from the injected view model. Coupons come from a view
 * model obtained through ViewModelProvider on the host activity. Pull-to-refresh resets page to 1.
 * Load-more advances page only while hasNext holds, and onProductsLoaded replaces or appends to
 * items depending on that page. Coupon updates insert or replace the head entry of the same list,
 * so both LiveData streams edit one shared adapter list.
 */
package cn.pelrinia.yoga.ui.mall.store

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import app.mall.store.StoreRepository
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseFragment
import cn.pelrinia.yoga.ui.mall.detail.ProductDetailActivity
import app.store.coupon.CouponListAdapter
import cn.pelrinia.yoga.ui.mall.store.bean.StoreCouponListBean
import cn.pelrinia.yoga.ui.mall.store.bean.StoreProductListBean
import cn.pelrinia.yoga.ui.shoppingcart.adapter.ShopRecListItemViewBinder
import cn.pelrinia.yoga.ui.shoppingcart.bean.ShopRecProductBean
import app.util.DeviceUtils
import app.util.createExtra
import cn.pelrinia.yoga.widget.GridDividerItemDecoration

import com.drakeet.multitype.MultiTypeAdapter

import kotlinx.android.synthetic.main.fragment_mall_store_list.*

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class MallStoreFragment : BaseFragment<MallStoreDetailViewModel>() {

    private val viewModelDelegate: MallStoreDetailViewModel by instance()

    private lateinit var parentViewModel: MallStoreDetailViewModel

    private val repositoryDelegate: StoreRepository by instance()

    companion object {
        fun newInstance(arguments: Bundle?): MallStoreFragment {
            val fragment = MallStoreFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    private val cateId by createExtra("cateId", -1)

    private val storeId by createExtra("storeId", -1)

    /**
     * The page number starts at 1. refresh resets it and loadMore increments it, and
     * onProductsLoaded reads it to decide between clearing and appending.
     */
    private var page: Int = 1

    /**
     * Child container that extends the parent container, so the instance() delegates above resolve
     * through it.
     */
    override val kodein: Kodein = Kodein.lazy { extend(parentKodein) }

    /**
     * Backing list for the adapter: at most one StoreCouponListBean at index 0, followed by
     * ShopRecProductBean entries.
     */
    private var items = ArrayList<Any>()

    lateinit var multiTypeAdapter: MultiTypeAdapter

    override fun layoutId(): Int = R.layout.fragment_mall_store_list

    override fun initView(savedInstanceState: Bundle?) {
        setupRefresh()
        setupAdapter()
        // parentViewModel持有优惠券数据，设定观察者观察
        activity?.let {
            // This instance is scoped to the activity and supplies coupon data and receiveCoupon.
            // Product paging stays on viewModelDelegate.
            parentViewModel = ViewModelProvider(
                it,
                MallStoreDetailViewModelFactory(
                    repositoryDelegate
                )
            )
                .get(MallStoreDetailViewModel::class.java)
        }
        viewModelDelegate.productListLiveData.observe(viewLifecycleOwner, Observer {
            onProductsLoaded(it)
        })
        parentViewModel.couponListLiveData.observe(viewLifecycleOwner, Observer {
            onCouponsLoaded(it)
        })
    }

    /**
     * The first product fetch is triggered through BaseFragment's lazy load, not in initView.
     */
    override fun lazyLoadData() {
        refresh()
    }

    /**
     * Hands the Kodein-injected instance to BaseFragment.
     */
    override fun createViewModel(): MallStoreDetailViewModel = viewModelDelegate

    /**
     * 优惠券加载
     */
    private fun onCouponsLoaded(it: StoreCouponListBean?) {
        if (it?.couponList?.isNotEmpty() == true) {
            // If a coupon header is already at the head, it is replaced instead of a second one
            // being added. A null or empty coupon list leaves items untouched.
            if (items.size > 0 && items[0] is StoreCouponListBean) {
                items.removeAt(0)
            }
            items.add(0, it)
            multiTypeAdapter.items = items
            multiTypeAdapter.notifyDataSetChanged()
        }
    }

    private fun setupAdapter() {
        multiTypeAdapter = MultiTypeAdapter()
        multiTypeAdapter.register(
            StoreCouponListBean::class.java,
            CouponListAdapter(::onCouponItemClick)
        )
        multiTypeAdapter.register(ShopRecProductBean::class.java, ShopRecListItemViewBinder(::onItemClick))
        val gridLayoutManager = GridLayoutManager(context, 2)
        // In MultiTypeAdapter the view type is the registration index, so type 0 is
        // StoreCouponListBean. That header spans both columns, and each product takes one.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val itemViewType = multiTypeAdapter.getItemViewType(position)
                return if (itemViewType == 0) 2 else 1
            }

        }
        mall_store_recycler_view.layoutManager = gridLayoutManager
        val applicationContext = context!!.applicationContext
        val paddingLeft = DeviceUtils.dpToPx(applicationContext, 15f)
        val gridDividerItemDecoration = GridDividerItemDecoration(paddingLeft, 0)
        mall_store_recycler_view.addItemDecoration(gridDividerItemDecoration)
        mall_store_recycler_view.adapter = multiTypeAdapter
    }

    /**
     * 产品列表加载
     */
    private fun onProductsLoaded(it: StoreProductListBean?) {
        if (it?.productList?.isNotEmpty() == true) {
            cl_empty_container.visibility = View.GONE
            mall_store_refresh_layout.visibility = View.VISIBLE
            // The server flag is a string, and only "1" enables further load-more requests.
            hasNext = it.hasNext == "1"
            // On the first page the list is rebuilt, and the coupon header is re-added from the
            // cached LiveData value so it survives a refresh.
            if (page == 1) {
                items.clear()
                // 有数据，把优惠券放到头部
                val couponList = parentViewModel.couponListLiveData.value
                if (couponList?.couponList?.isNotEmpty() == true) {
                    items.add(couponList)
                }
            }
            val productList = it.productList
            if (!productList.isNullOrEmpty()) {
                items.addAll(productList)
            }
            multiTypeAdapter.items = items
            multiTypeAdapter.notifyDataSetChanged()
        } else {
            if (page == 1) {
                cl_empty_container.visibility =
                    View.VISIBLE
                mall_store_refresh_layout.visibility =
                    View.GONE
                items.clear()
            }
        }
    }

    private fun setupRefresh() {
        // finishRefresh(200) ends the indicator after 200 ms, without waiting for the request to
        // return. The same holds for finishLoadMore below.
        mall_store_refresh_layout.setOnRefreshListener() {
            refresh()
            it.finishRefresh(200)
        }
        mall_store_refresh_layout.setOnLoadMoreListener() {
            loadMore()
            it.finishLoadMore(200)
        }
    }


    /**
     * A couponId of -1 marks an item with no id, so only other ids trigger receiveCoupon.
     */
    private fun onCouponItemClick(couponId: Int) {
        if (couponId != -1) {
            parentViewModel.receiveCoupon(couponId)
        }
    }

    private fun onItemClick(view: View, position: Int) {
        // Positions of -1 or past the end are ignored. Of the item types, only products open the
        // detail screen, so taps on the coupon header do nothing here.
        if (position != -1 && items.size > position) {
            val item = items[position]
            when (item) {
                is ShopRecProductBean -> {
                    ProductDetailActivity.start(activity,item.productId)
                }
            }

        }
    }

    /**
     * Stays false until a non-empty page arrives, so an early load-more shows the no-more-data
     * footer.
     */
    private var hasNext = false

    /**
     * 上拉加载
     */
    private fun loadMore() {
        // Example: page 1 returned hasNext "1", so page becomes 2 and page 2 is requested.
        // Otherwise page is unchanged and the footer is marked as having no more data.
        if (hasNext) {
            page++
            viewModelDelegate.fetchCategoryProductList(storeId, cateId, page)
        } else {
            mall_store_refresh_layout.finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * 下拉刷新
     */
    private fun refresh() {
        // Resetting to 1 makes onProductsLoaded clear items and rebuild the coupon header.
        page = 1
        viewModelDelegate.fetchCategoryProductList(storeId, cateId, page)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
