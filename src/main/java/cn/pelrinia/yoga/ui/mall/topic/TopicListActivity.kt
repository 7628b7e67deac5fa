/*
 * Shows a topic's products as a paged two-column grid with a full-width header image on top. The
 * first load and pull-to-refresh reset pageNo to 1 and ask the view model for that page. Load-more
 * raises pageNo only while the last response said more pages exist. Responses come back through
 * the topicList LiveData into showTopicListData, which rebuilds allList for page 1 or appends to
 * it for later pages. allList is the same list the adapter displays, and tapping a product opens
 * its detail screen.
 */
package cn.pelrinia.yoga.ui.mall.topic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.mall.detail.ProductDetailActivity
import cn.pelrinia.yoga.ui.mall.topic.adapter.TopicHeadItemViewBinder
import cn.pelrinia.yoga.ui.mall.topic.bean.TopicHeadBean
import cn.pelrinia.yoga.ui.mall.topic.bean.TopicListBean
import cn.pelrinia.yoga.ui.shoppingcart.adapter.ShopRecListItemViewBinder
import cn.pelrinia.yoga.ui.shoppingcart.bean.ShopRecProductBean
import cn.pelrinia.yoga.widget.GridDividerItemDecoration2

import com.drakeet.multitype.MultiTypeAdapter

import app.topic.data.TopicListModule
import app.util.DeviceUtils
import app.util.StatusBarHelper
import app.util.createExtra

import kotlinx.android.synthetic.main.activity_topic_list.*

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class TopicListActivity : BaseActivity<TopicListViewModel>() {

    override fun getLayoutId(): Int = R.layout.activity_topic_list

    private val mViewModel: TopicListViewModel by instance()
    /**
     * These extras are read under the same keys that start writes, and each falls back to its
     * default when the key is absent.
     */
    private val mTitle by createExtra("title", "专题")
    private val imageUrl by createExtra("imgUrl", "")
    private val subjectId by createExtra("subjectId", "")
    private var pageNo = 1
    /**
     * After page 1, this list is the adapter's items, so adapter positions index it directly and
     * the header sits at index 0.
     */
    val allList = arrayListOf<Any>()
    /**
     * This is only updated by non-empty responses, so an empty later page leaves the previous
     * value in place.
     */
    private var hasMore = false
    lateinit var multiTypeAdapter: MultiTypeAdapter

    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(TopicListModule.tag)
    }

    override fun createViewModel() = mViewModel

    override fun initData() {
        viewModel.topicList.observe(this, ::showTopicListData)
        pageNo = 1
        viewModel.fetchTopicProductList(subjectId, pageNo)
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setStatusBarColor(this, resources.getColor(R.color.white), 1)
        StatusBarHelper.setLightStatusBar(this)
        tv_common_title.text = mTitle
        setupRefresh()
        setupRecyclerView()
        iv_common_back.setOnClickListener { finish() }
    }

    private fun setupRecyclerView() {
        multiTypeAdapter = MultiTypeAdapter()
        multiTypeAdapter.register(TopicHeadBean::class.java, TopicHeadItemViewBinder())
        multiTypeAdapter.register(ShopRecProductBean::class.java, ShopRecListItemViewBinder {view, position ->
            if (position == -1 || allList.size <= position) {
                return@ShopRecListItemViewBinder
            }
            val data = allList[position]
            if (data is ShopRecProductBean) {
                ProductDetailActivity.start(this, data.productId)
            }
        })
        val layoutManager = GridLayoutManager(this, 2)
        // The header (view type 0) spans both columns
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // MultiTypeAdapter numbers view types by registration order, so type 0 is
                // TopicHeadBean because it is registered first; reordering the register calls
                // would change which rows span both columns.
                val type = multiTypeAdapter.getItemViewType(position)
                return if (type == 0) 2 else 1
            }
        }
        topic_list_recycler_view.layoutManager = layoutManager
        topic_list_recycler_view.addItemDecoration(GridDividerItemDecoration2(DeviceUtils.dpToPx(applicationContext, 15f), 0))
        topic_list_recycler_view.adapter = multiTypeAdapter
    }

    private fun setupRefresh() {
        topic_list_refresh_layout.setOnRefreshListener {
            pageNo = 1
            viewModel.fetchTopicProductList(subjectId, pageNo)
            // The refresh animation closes after 200 ms whether or not the request has returned.
            it.finishRefresh(200)
        }
        topic_list_refresh_layout.setOnLoadMoreListener {
            loadMore()
            it.finishLoadMore(200)
        }
    }

    private fun loadMore() {
        if (hasMore) {
            pageNo += 1
            viewModel.fetchTopicProductList(subjectId, pageNo)
        } else {
            // With no further pages, the footer switches to its no-more-data state instead of
            // sending a request.
            topic_list_refresh_layout.finishLoadMoreWithNoMoreData()
        }
    }

    private fun showTopicListData(data: TopicListBean) {
        val list = data.productList
        // Failed requests also arrive here as an empty bean. On page 1 the empty view replaces the
        // list, while on later pages nothing changes and pageNo stays advanced.
        if (list.isNullOrEmpty()) {
            if (pageNo == 1) {
                cl_topic_empty_container.visibility = View.VISIBLE
                topic_list_refresh_layout.visibility = View.GONE
                allList.clear()
            }
        } else {
            cl_topic_empty_container.visibility = View.GONE
            topic_list_refresh_layout.visibility = View.VISIBLE
            // hasNext is a string flag, and only the exact value "1" enables further loading.
            hasMore = data.hasNext == "1"
            if (pageNo == 1) {
                allList.clear()
                allList.add(TopicHeadBean(1, imageUrl))
                allList.addAll(list)
                multiTypeAdapter.items = allList
                multiTypeAdapter.notifyDataSetChanged()
            } else {
                // For example, a header plus 10 products gives size 11, so the next 10 products
                // are reported as inserted at positions 11 through 20.
                val size = allList.size
                allList.addAll(list)
                multiTypeAdapter.notifyItemRangeInserted(size, list.size)
            }
        }
    }

    companion object Navigator {
        fun start(context: Context?, subjectId: String, title: String, imgUrl: String) {
            // A null context starts nothing.
            context?.let {
                val intent = Intent(it, TopicListActivity::class.java)
                intent.putExtra("subjectId", subjectId)
                intent.putExtra("title", title)
                intent.putExtra("imgUrl", imgUrl)
                it.startActivity(intent)
            }
        }
    }
}
