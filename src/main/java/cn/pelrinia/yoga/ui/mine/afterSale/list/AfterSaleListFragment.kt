/*
 * Shows one tab of after-sale records as a paged list with pull-to-refresh and load-more. Every
 * fetch goes through viewModel.fetchAfterSaleList with this tab's status and orderSn, and the
 * results come back through the observed listData. Sending a request and drawing its result
 * therefore happen at different times. The fields page, hasNext and items carry the paging state
 * between those steps: refreshData resets page to 1, loadMore advances it only while hasNext is
 * true, and renderList reads page to decide whether to replace or append items. A row tap opens
 * the product or the store, and a type 1 button opens the after-sale application screen.
 */
package cn.pelrinia.yoga.ui.mine.afterSale.list

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseFragment
import cn.pelrinia.yoga.ui.mall.detail.ProductDetailActivity
import cn.pelrinia.yoga.ui.mall.store.MallStoreDetailActivity
import cn.pelrinia.yoga.ui.mine.afterSale.ApplyAfterSaleActivity
import cn.pelrinia.yoga.ui.mine.afterSale.bean.AfterSaleBean
import cn.pelrinia.yoga.ui.mine.afterSale.bean.AfterSaleListBean
import cn.pelrinia.yoga.ui.mine.afterSale.list.adapter.AfterSaleListItemViewBinder
import cn.pelrinia.yoga.widget.OrderListItemDecoration

import com.drakeet.multitype.MultiTypeAdapter

import app.util.DeviceUtils
import app.util.createExtra

import kotlinx.android.synthetic.main.fragment_after_sale_list.*

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class AfterSaleListFragment : BaseFragment<AfterSaleListViewModel>() {
    /**
     * The lazy graph only extends the parent graph, and listViewModel is resolved from it.
     */
    override val kodein = Kodein.lazy {
        extend(parentKodein)
    }

    /**
     * Set only in renderList, so it stays false until a non-empty response says more pages exist;
     * a load-more before that ends paging at once.
     */
    private var hasNext: Boolean = false
    private val adapter = MultiTypeAdapter()
    /**
     * Read from the fragment arguments; -1 when the Bundle has no "status" key.
     */
    private val status: Int by createExtra("status", -1)

    private val orderSn: String by createExtra("orderSn", "")
    /**
     * Incremented before its response arrives, so renderList treats any value other than 1 as an
     * append.
     */
    private var page = 1
    private val items = arrayListOf<AfterSaleBean>()
    private val listViewModel: AfterSaleListViewModel by instance()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        setupRecycler()
        setupRefresh()

        // The observer is tied to the view lifecycle, so it stops when the view is destroyed.
        viewModel.listData.observe(viewLifecycleOwner, Observer {
            renderList(it)
        })
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // Lazy first load and later updates both restart from page 1.
        refreshData()
    }

    override fun updateData() {
        super.updateData()
        refreshData()
    }

    override fun createViewModel(): AfterSaleListViewModel {
        return listViewModel
    }

    private fun setupRecycler() {
        adapter.register(AfterSaleBean::class.java,
            AfterSaleListItemViewBinder(
                onItemClick = ::handleItemClick,
                onButtonItemClick = ::handleOperate
            )
        )

        after_sale_recycler_view.addItemDecoration(
            OrderListItemDecoration(
                DeviceUtils.dpToPx(
                    context!!.applicationContext,
                    10f
                ),
                0
            )
        )

        after_sale_recycler_view.layoutManager = LinearLayoutManager(context)
        after_sale_recycler_view.adapter = adapter
    }

    private fun setupRefresh() {
        after_sale_list_refresh_layout.setOnRefreshListener {
            // The refresh animation ends after 200 ms whatever the fetch returns; the list itself
            // changes only when listData emits.
            refreshData()
            it.finishRefresh(200)
        }

        after_sale_list_refresh_layout.setOnLoadMoreListener {
            loadMore()
            it.finishLoadMore(200)
        }
    }

    private fun loadMore() {
        // For example, with page 2 shown and hasNext true, page becomes 3 and is requested; with
        // hasNext false the footer switches to its no-more-data state.
        if (hasNext) {
            ++page
            viewModel.fetchAfterSaleList(status, page, orderSn)
        } else {
            after_sale_list_refresh_layout.finishLoadMoreWithNoMoreData()
        }
    }

    private fun refreshData() {
        page = 1
        viewModel.fetchAfterSaleList(status, page, orderSn)
    }

    private fun renderList(bean: AfterSaleListBean?) {
        // A null or empty first page shows the empty view; an empty later page leaves the
        // current items and ends paging.
        if (bean == null || bean.dataList.isNullOrEmpty()) {
            hasNext = false
            if (page == 1) {
                cl_empty_container.visibility = View.VISIBLE
                after_sale_list_refresh_layout.visibility = View.GONE
                items.clear()
            }
        } else {
            cl_empty_container.visibility = View.GONE
            after_sale_list_refresh_layout.visibility = View.VISIBLE
            // The flag is a string, and only the value "1" keeps load-more open.
            hasNext = bean.hasNext == "1"

            // Page 1 replaces the list, so a refresh after three loaded pages drops the older
            // rows, while later pages append to them.
            if (page == 1) {
                items.clear()
            }
            items.addAll(bean.dataList)
            adapter.items = items
            adapter.notifyDataSetChanged()
            return
        }

        // Reached only for null or empty data: items is empty after a first-page miss and
        // unchanged after a later-page miss.
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    private fun handleItemClick(view: View, pos: Int) {
        when (view.id) {
            R.id.cl_after_sale_order_main -> {
                // The position is checked against -1 and against the current item count before
                // indexing, so a stale position does nothing.
                if (pos != -1 && items.size > pos) {
                    items[pos].let {
                        ProductDetailActivity.start(activity, it.productId)
                    }
                }
            }

            R.id.cl_after_sale_order_head -> {
                if (pos != -1 && items.size > pos) {
                    items[pos].let {
                        MallStoreDetailActivity.start(activity, it.storeId)
                    }
                }
            }

            else -> {}
        }
    }

    private fun handleOperate(id: Int, type: Int) {
        // Only type 1 opens a screen, and it passes the clicked record's id; every other type is
        // ignored.
        when (type) {
            1 -> {
                ApplyAfterSaleActivity.start3(activity, id)
            }

            else -> {}
        }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_after_sale_list
    }

    companion object Launcher {
        /**
         * The Bundle should carry the "status" and "orderSn" keys that the createExtra properties
         * read.
         */
        fun newInstance(bundle: Bundle?): AfterSaleListFragment {
            val listFragment = AfterSaleListFragment()
            listFragment.arguments = bundle
            return listFragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
