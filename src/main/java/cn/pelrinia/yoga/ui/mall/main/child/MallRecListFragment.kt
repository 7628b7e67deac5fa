/*
 * Keeps one grid in two halves. heads is filled by the recommend or category-content LiveData;
 * products is filled page by page by the product LiveData. render joins them into items, the
 * single list the MultiTypeAdapter shows. page and hasNext hold the paging state: refresh resets
 * page to 1, load more increments it, and showProducts replaces products on page 1 and appends on
 * later pages. Click callbacks get adapter positions and look them up in items. bannerState and
 * bannerDestroy pass resume, pause and view teardown to the banner binder.
 */
package cn.pelrinia.yoga.ui.mall.main.child

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.mall.di.mallModule
import app.mall.main.adapter.MallBannerAdapter
import app.mall.main.adapter.MallCategoryAdapter
import app.mall.main.adapter.MallHorizontalAdapter
import app.mall.main.adapter.MallPopularityAdapter
import app.util.createExtra
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseFragment
import cn.pelrinia.yoga.ui.common.h5.CommonWebActivity
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryContentWrapBean
import cn.pelrinia.yoga.ui.mall.category.list.CategoryListActivity
import cn.pelrinia.yoga.ui.mall.category.list.bean.CategoryProductListBean
import cn.pelrinia.yoga.ui.mall.detail.ProductDetailActivity
import cn.pelrinia.yoga.ui.mall.main.MallViewModel
import cn.pelrinia.yoga.ui.mall.main.bean.MallBannerBean
import cn.pelrinia.yoga.ui.mall.main.bean.MallBannerListBean
import cn.pelrinia.yoga.ui.mall.main.bean.MallPopularityBean
import cn.pelrinia.yoga.ui.mall.main.bean.MallRecBean
import cn.pelrinia.yoga.ui.mall.main.bean.MallRecWrapBean
import cn.pelrinia.yoga.ui.mall.store.MallStoreDetailActivity
import cn.pelrinia.yoga.ui.mall.topic.TopicListActivity
import cn.pelrinia.yoga.ui.shoppingcart.adapter.ShopRecListItemViewBinder
import cn.pelrinia.yoga.ui.shoppingcart.adapter.ShopRectHeadItemViewBinder
import cn.pelrinia.yoga.ui.shoppingcart.bean.ShopRecListBean
import cn.pelrinia.yoga.ui.shoppingcart.bean.ShopRecProductBean
import cn.pelrinia.yoga.widget.LabelListDialog
import com.drakeet.multitype.MultiTypeAdapter
import kotlinx.android.synthetic.main.fragment_mall_rec_list.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * One page of the mall tab (arguments "title" and "cateId"). The "推荐" page (cateId 0) shows the banner with the promise
 * labels, the recommend sections and the paged "猜你喜欢" list; a category page shows its sub-category grid and its paged
 * products. A section's header opens its topic list, a sub-category the category list, a product its detail.
 */
class MallRecListFragment : BaseFragment<MallViewModel>() {

    /**
     * Read through createExtra with 0 as its default. Every branch below tests cateId == 0 to pick
     * between the recommend calls and the category calls.
     */
    private val cateId by createExtra("cateId", 0)

    /**
     * Adds the mall bindings on top of the parent's container; mViewModel is resolved from it.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(mallModule)
    }

    private val mViewModel: MallViewModel by instance()

    /**
     * One adapter over items; it picks a binder by each item's class.
     */
    private val adapter = MultiTypeAdapter()

    /** Banner, sections or the sub-category grid, shown above the paged products. */
    private val heads = ArrayList<Any>()
    /**
     * For all pages loaded so far: the optional section title string, then the product beans.
     */
    private val products = ArrayList<Any>()
    /**
     * heads followed by products. Every position passed to a click callback indexes this list.
     */
    private val items = ArrayList<Any>()
    /**
     * 1-based number of the product page last requested.
     */
    private var page = 1
    /**
     * Set from the last product reply; gates load more.
     */
    private var hasNext = false

    /** Banner autoplay follows the page's visibility; the banner stops for good when the view goes. */
    private val bannerState = MutableLiveData<Boolean>()
    /**
     * Tells the banner binder that the view has gone.
     */
    private val bannerDestroy = MutableLiveData<Boolean>()

    override fun layoutId(): Int = R.layout.fragment_mall_rec_list

    override fun createViewModel(): MallViewModel = mViewModel

    override fun initView(savedInstanceState: Bundle?) {
        // Reset before the banner binder receives it, because onDestroyView sets it to true for
        // the previous view.
        bannerDestroy.value = false
        // The banner binder gets the banner click, the label click, the view's lifecycle owner and
        // both banner LiveData.
        adapter.register(MallBannerListBean::class.java,
            MallBannerAdapter(::onBannerClick, { showLabels() }, viewLifecycleOwner, bannerState, bannerDestroy))
        // Section header taps open the section's topic list, and product taps open the product by
        // its id.
        adapter.register(MallRecBean::class.java, MallHorizontalAdapter({ _, position -> openTopic(position) }, { _, id -> openProduct(id) }))
        adapter.register(MallPopularityBean::class.java, MallPopularityAdapter({ _, position -> openTopic(position) }, { _, id -> openProduct(id) }))
        // A sub-category tap opens the category list at that sub-category's position.
        adapter.register(CategoryContentWrapBean::class.java,
            MallCategoryAdapter { position, _ -> CategoryListActivity.start(activity, cateId, position) })
        // The String item is the product list's title, drawn as a full-width header.
        adapter.register(String::class.java, ShopRectHeadItemViewBinder())
        // The position indexes items. The safe cast ignores a tap that lands on anything but a
        // product.
        adapter.register(ShopRecProductBean::class.java, ShopRecListItemViewBinder { _, position ->
            (items.getOrNull(position) as? ShopRecProductBean)?.let { ProductDetailActivity.start(activity, it.productId) }
        })
        val layoutManager = GridLayoutManager(context, 2)
        // products two to a row, every other row across the page
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Example: items [banner, section, "title", p1, p2, p3] lay out as rows banner,
            // section, title, p1|p2, p3.
            override fun getSpanSize(position: Int) = if (items.getOrNull(position) is ShopRecProductBean) 1 else 2
        }
        mall_rec_recycler_view.layoutManager = layoutManager
        mall_rec_recycler_view.adapter = adapter

        // The header closes after 200 ms whatever the state of the requests.
        mall_rec_refresh_layout.setOnRefreshListener {
            refresh()
            it.finishRefresh(200)
        }
        mall_rec_refresh_layout.setOnLoadMoreListener {
            if (hasNext) {
                // Incremented before the fetch, so showProducts sees a page above 1 and appends.
                page++
                fetchProducts()
                it.finishLoadMore(200)
            } else {
                // Shows the no-more-data footer instead of loading.
                mall_rec_refresh_layout.finishLoadMoreWithNoMoreData()
            }
        }

        // Observers bound to the view's lifecycle are removed with the view, so a recreated view
        // never registers duplicates.
        mViewModel.mallRec.observe(viewLifecycleOwner, Observer { showRec(it) })
        // The recommend list passes its name as the title; the category list below passes none.
        mViewModel.shopRecList.observe(viewLifecycleOwner, Observer { showProducts(it.hasNext, it.productList, it.name) })
        // A category page has a single head: its sub-category grid.
        mViewModel.categoryContent.observe(viewLifecycleOwner, Observer { showHeads(listOf(it)) })
        mViewModel.categoryProduct.observe(viewLifecycleOwner, Observer { showProducts(it.hasNext, it.productList, null) })
    }

    /**
     * The first load is the same as a pull to refresh.
     */
    override fun lazyLoadData() = refresh()

    override fun onResume() {
        super.onResume()
        // Starts banner autoplay while the page is resumed; onPause stops it.
        bannerState.value = true
    }

    override fun onPause() {
        super.onPause()
        bannerState.value = false
    }

    override fun onDestroyView() {
        // Set before the base class tears the view down.
        bannerDestroy.value = true
        super.onDestroyView()
    }

    private fun refresh() {
        // Reset first, so the reply replaces the products rather than appending.
        page = 1
        if (cateId == 0) mViewModel.fetchMallHomeRecData() else mViewModel.fetchCategorySortList(cateId)
        fetchProducts()
    }

    private fun fetchProducts() {
        if (cateId == 0) mViewModel.getShopRecList(page) else mViewModel.fetchCategoryProductList(cateId, page)
    }

    private fun showRec(rec: MallRecWrapBean) {
        // Banner first when present, which showLabels relies on, then the sections in server
        // order.
        val list = ArrayList<Any>()
        rec.mallBannerListBean?.let { list.add(it) }
        // showType 2 is the popularity section; the others are horizontal lists
        rec.mallRecListBean?.subjectList?.forEach {
            // A showType 2 subject is rebuilt as MallPopularityBean, so it binds to the popularity
            // binder.
            list.add(if (it.showType == 2) MallPopularityBean(it.imgUrl, it.name, it.id, it.type, it.productList) else it)
        }
        showHeads(list)
    }

    private fun showHeads(list: List<Any>) {
        // Replaces only the heads; loaded products stay.
        heads.clear()
        heads.addAll(list)
        render()
    }

    private fun showProducts(next: String, list: List<ShopRecProductBean>?, title: String?) {
        // Only "1" means more pages; any other string, "" included, marks the last page.
        hasNext = next == "1"
        if (page == 1) {
            products.clear()
            // The title is added only when both title and first page are non-empty, so an empty
            // first page shows no header.
            if (!title.isNullOrEmpty() && !list.isNullOrEmpty()) products.add(title)
        }
        list?.let { products.addAll(it) }
        render()
    }

    private fun render() {
        // Rebuilds the whole list from both halves and redraws everything, which keeps positions
        // and items in step.
        items.clear()
        items.addAll(heads)
        items.addAll(products)
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    private fun openTopic(position: Int) {
        // Only a section item opens a topic list; any other item at that position is ignored.
        when (val section = items.getOrNull(position)) {
            is MallRecBean -> TopicListActivity.start(activity, section.id.toString(), section.name, section.imgUrl)
            is MallPopularityBean -> TopicListActivity.start(activity, section.id.toString(), section.name, section.imgUrl)
        }
    }

    private fun openProduct(productId: String?) {
        // A null or non-numeric id is ignored. Example: "12a" opens nothing.
        productId?.toIntOrNull()?.let { ProductDetailActivity.start(activity, it) }
    }

    private fun onBannerClick(position: Int, banner: MallBannerBean) {
        // jumpType 1 opens a product and 2 a store by jumpParam; an outside link opens in the web page
        when {
            banner.jumpType == 1 && banner.jumpParam.isNotEmpty() -> ProductDetailActivity.start(activity, banner.jumpParam.toInt())
            banner.jumpType == 2 && banner.jumpParam.isNotEmpty() -> MallStoreDetailActivity.start(activity, banner.jumpParam.toInt())
            banner.jumpUrl.isNotEmpty() -> CommonWebActivity.startWithPosition(activity, "", banner.jumpUrl)
        }
    }

    private fun showLabels() {
        // The banner is the first head when present; otherwise the dialog gets null labels.
        val labels = (heads.firstOrNull() as? MallBannerListBean)?.mallLabelListBean?.labelList
        // No dialog when the fragment has no context.
        context?.let { LabelListDialog(it, R.style.BottomSheetEdit).showLabels(labels) }
    }

    companion object {
        /**
         * The bundle is set as the fragment's arguments unchanged.
         */
        fun newInstance(arguments: Bundle): MallRecListFragment = MallRecListFragment().apply { setArguments(arguments) }
    }
}
