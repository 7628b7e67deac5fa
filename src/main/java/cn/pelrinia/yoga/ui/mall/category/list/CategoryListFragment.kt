/*
 * Shows a two-column grid of products for one category, with the category ID and the isRecommend
 * flag taken from the fragment arguments, and loads them page by page through the view model.
 * initView builds the refresh layout and the grid, then subscribes to productList and requests
 * page 1. Pull-to-refresh resets page to 1. Load-more moves to the next page only when the last
 * response said one exists. showProductList is the one place results arrive: it replaces or
 * appends items in products and switches the empty view. page is set before each fetch so
 * showProductList can tell which page a result belongs to.
 */
package cn.pelrinia.yoga.ui.mall.category.list

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.util.DeviceUtils
import app.util.createExtra
import com.dalnebex.architecture.core.ext.observe
import app.mall.category.list.repo.CategoryListRepository
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseFragment
import cn.pelrinia.yoga.ui.mall.category.list.bean.CategoryProductListBean
import cn.pelrinia.yoga.ui.mall.detail.ProductDetailActivity
import cn.pelrinia.yoga.ui.shoppingcart.adapter.ShopRecListItemViewBinder
import cn.pelrinia.yoga.ui.shoppingcart.bean.ShopRecProductBean
import cn.pelrinia.yoga.widget.GridDividerItemDecoration
import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_category_list.*
import kotlinx.coroutines.delay
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class CategoryListFragment : BaseFragment<CategoryListViewModel>() {

    companion object Factory {

        fun newInstance(bundle: Bundle?): CategoryListFragment {
            val fragment = CategoryListFragment()
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun lazyLoadData() {

    }

    /**
     * Read from the "categoryId" argument, with -1 when it is absent, and passed unchanged to
     * every fetch.
     */
    private val categoryId by createExtra("categoryId", -1)

    /**
     * At all three fetch sites this picks fetchCategoryProductRecList over
     * fetchCategoryProductList.
     */
    private val isRecommend by createExtra("isRecommend", false)

    /**
     * Extends the parent container, so the view model and repository below are resolved from the
     * parent's bindings.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
    }

    private val mViewModel by instance<CategoryListViewModel>()

    private val repository by instance<CategoryListRepository>()

    lateinit var multiTypeAdapter: MultiTypeAdapter

    /**
     * Stays false until a non-empty response sets it, so load-more makes no request before the
     * first page arrives.
     */
    private var hasNextPage = false

    /**
     * A 1-based number for the page last requested. showProductList uses it to choose between
     * replacing and appending.
     */
    private var page = 1

    /**
     * The adapter's items point to this same list, and onItemClick indexes into it.
     */
    private val products = arrayListOf<ShopRecProductBean>()

    override fun layoutId(): Int {
        return R.layout.fragment_category_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        setupRefreshLayout()
        setupRecyclerView()
        // The subscription and the first request run in a view-model coroutine 400 ms after the
        // grid and listeners are set up.
        viewModel.launchUI {
            delay(400)
            observeViewModel()
        }
    }

    private fun observeViewModel() {
        observe(viewModel.productList, ::showProductList)
        if (isRecommend)
            viewModel.fetchCategoryProductRecList(categoryId, page)
        else
            viewModel.fetchCategoryProductList(categoryId, page)

    }

    private fun setupRefreshLayout() {
        category_list_refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                page = 1
                if (isRecommend)
                    viewModel.fetchCategoryProductRecList(categoryId, page)
                else
                    viewModel.fetchCategoryProductList(categoryId, page)
                // Closes the refresh spinner after 200 ms, whether or not the response has
                // arrived.
                it.finishRefresh(200)
            }

        })
        category_list_refresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                //加载更多刷新
                loadMore()
                it.finishLoadMore(200)
            }

        })
    }

    private fun loadMore() {
        // Example: page 1 came back with hasNext "1", so page becomes 2 and page 2 is requested.
        // Otherwise there is no request and load-more closes at once.
        if (hasNextPage) {
            page++
            if (isRecommend)
                viewModel.fetchCategoryProductRecList(categoryId, page)
            else
                viewModel.fetchCategoryProductList(categoryId, page)

        } else {
            category_list_refresh_layout.finishLoadMore()
        }
    }

    private fun setupRecyclerView() {
        multiTypeAdapter = MultiTypeAdapter()
        multiTypeAdapter.register(ShopRecProductBean::class.java,
                ShopRecListItemViewBinder(itemClick = ::onItemClick))

        // Two columns per row.
        val manager = GridLayoutManager(context, 2)
        category_list_recycler_view.run {
            layoutManager = manager
            addItemDecoration(GridDividerItemDecoration(DeviceUtils.dpToPx(this@CategoryListFragment.context!!.applicationContext, 15f), 0))
            adapter = multiTypeAdapter
        }
    }

    /**
     * Hands the injected instance to the base class, which exposes it as viewModel.
     */
    override fun createViewModel(): CategoryListViewModel {
        return mViewModel
    }

    private fun onItemClick(view: View, position: Int) {

        // Positions of -1 or past the end of products are ignored, so no out-of-range index is
        // read.
        if (position != -1 && position < products.size) {
            ProductDetailActivity.start(activity, products[position].productId)
        }
    }

    private fun showProductList(bean: CategoryProductListBean) {
        // An empty result on page 1 swaps in the empty view and drops the old items. On later
        // pages it leaves the list as it was and steps page back, so the next load-more asks for
        // that page again (a failed request posts an empty result).
        if (bean.productList.isNullOrEmpty()) {
            if (page == 1) {
                cl_empty_container.visibility = View.VISIBLE
                category_list_refresh_layout.visibility = View.GONE
                products.clear()
            } else {
                page--
            }
        } else {
            cl_empty_container.visibility = View.GONE
            category_list_refresh_layout.visibility = View.VISIBLE
            // Only the exact string "1" means there is another page. Any other value, including
            // null, stops load-more.
            hasNextPage = bean.hasNext == "1"
            if (page == 1) products.clear()
            if (!bean.productList.isNullOrEmpty())
                products.addAll(bean.productList!!)
            // The same list object is reassigned each time, and notifyDataSetChanged redraws the
            // whole grid.
            multiTypeAdapter.items = products
            multiTypeAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
