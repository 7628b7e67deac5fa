/*
 * Shows a subject's products as a paged two-column grid with a full-width header image on top. The
 * launch extras subjectId, title and imgUrl are read through createExtra delegates. initView sets
 * up the status bar, title, refresh layout and grid, and initData subscribes to the view model's
 * result and requests page 1. Pull-to-refresh goes back to page 1, and load-more moves to the next
 * page only while hasNextPage is set. Each response lands in showTopicListData, which rebuilds or
 * extends mAllList and hands it to the MultiTypeAdapter, so pageNo, hasNextPage and mAllList are
 * the state shared between requests and responses.
 */
package cn.pelrinia.yoga.ui.home.category

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.category.homeCategoryListModule
import app.util.DeviceUtils
import app.util.StatusBarHelper
import app.util.createExtra
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.home.bean.HomeCategoryListBean
import cn.pelrinia.yoga.ui.home.bean.HomeProduct
import cn.pelrinia.yoga.ui.home.category.adapter.HomeCategoryListItemViewBinder
import cn.pelrinia.yoga.ui.mall.detail.ProductDetailActivity
import cn.pelrinia.yoga.ui.mall.topic.adapter.TopicHeadItemViewBinder
import cn.pelrinia.yoga.ui.mall.topic.bean.TopicHeadBean
import cn.pelrinia.yoga.widget.GridDividerItemDecoration2
import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.dalnebex.architecture.core.ext.observe as bindLifecycle
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class HomeCategoryListActivity : BaseActivity<HomeCategoryListViewModel>() {

    companion object Launcher {

        /**
         * Packs the three extras under the same keys the createExtra delegates below read back; a
         * null context starts nothing.
         */
        fun start(
            context: Context?,
            subjectId: String, title: String, imgUrl: String,
        ) {
            if (context != null) {
                val intent = Intent(context, HomeCategoryListActivity::class.java)
                intent.putExtra("subjectId", subjectId)
                intent.putExtra("title", title)
                intent.putExtra("imgUrl", imgUrl)
                context.startActivity(intent)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_home_category_list

    /**
     * Child container over parentKodein plus homeCategoryListModule; mViewModel is resolved from
     * it on first access.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(homeCategoryListModule)
    }

    private val mViewModel: HomeCategoryListViewModel by instance()

    /**
     * Hands BaseActivity the instance resolved from kodein.
     */
    override fun createViewModel(): HomeCategoryListViewModel {
        return mViewModel
    }

    lateinit var mMultiTypeAdapter: MultiTypeAdapter

    /**
     * Refreshed from every non-empty response's hasNext flag and checked by loadMore before it
     * asks for another page.
     */
    private var hasNextPage: Boolean = false

    /**
     * Falls back to this default title when the extra is absent; the image URL and subject id fall
     * back to "".
     */
    private val titleDelegate = createExtra("title", "专题")
    private val mTitle: String by titleDelegate

    private val imgUrlDelegate = createExtra("imgUrl", "")
    private val mImageUrl: String by imgUrlDelegate

    private val subjectIdDelegate = createExtra("subjectId", "")
    private val mSubjectId: String by subjectIdDelegate

    /**
     * Page last requested; showTopicListData compares it with 1 to choose between replacing and
     * appending, and steps it back after an empty later page.
     */
    private var pageNo: Int = 1

    /**
     * Header followed by every loaded product, in adapter order, so an adapter position indexes
     * straight into this list in onItemClick.
     */
    val mAllList = ArrayList<Any>()

    override fun initData() {

        // Subscribes before the first request so the page-1 response reaches showTopicListData.
        bindLifecycle(mViewModel.result, ::showTopicListData)

        pageNo = 1
        requestPageData(pageNo)
    }


    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setColor(
            this, resources.getColor(R.color.white),
            1
        )
        StatusBarHelper.setLightMode(this)

        findViewById<TextView>(R.id.tv_common_title).text = mTitle

        initRefreshLayout()

        initRecyclerView()

        findViewById<ImageView>(R.id.iv_common_back).setOnClickListener {
            finish()
        }
    }

    private fun initRecyclerView() {
        mMultiTypeAdapter = MultiTypeAdapter()
        mMultiTypeAdapter.register(TopicHeadBean::class.java, TopicHeadItemViewBinder())
        mMultiTypeAdapter.register(
            HomeProduct::class.java,
            HomeCategoryListItemViewBinder(::onItemClick)
        )

        // Two spans per row: the header takes both, each product takes one, so products sit two to
        // a row.
        val gridLayoutManager = GridLayoutManager(this, 2)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val type: Int = mMultiTypeAdapter.getItemViewType(position)
                // The header is registered first (view type 0) and fills the whole row
                return when (type) {
                    0 -> {
                        2
                    }
                    else -> {
                        1
                    }
                }
            }
        }

        findViewById<RecyclerView>(R.id.home_category_recycler_view).apply {
            layoutManager = gridLayoutManager
        }
        findViewById<RecyclerView>(R.id.home_category_recycler_view).apply {
            // Divider spacing is 15dp converted to pixels for this device.
            addItemDecoration(GridDividerItemDecoration2(DeviceUtils.dpToPx(applicationContext, 15f), 0))
        }
        findViewById<RecyclerView>(R.id.home_category_recycler_view).apply {
            adapter = mMultiTypeAdapter
        }
    }

    private fun initRefreshLayout() {
        findViewById<SmartRefreshLayout>(R.id.home_category_refresh_layout).setOnRefreshListener(object :
            OnRefreshListener {

            // Reloads page 1; finishRefresh(200) closes the spinner after 200 ms, whether or not
            // the response has arrived.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNo = 1
                requestPageData(pageNo)
                refreshLayout.finishRefresh(200)
            }
        })

        findViewById<SmartRefreshLayout>(R.id.home_category_refresh_layout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // loadMore may not request anything; the footer is closed either way.
                loadMore()
                refreshLayout.finishLoadMore(200)
            }

        })
    }

    /**
     * pageNo is raised before the request, so the response is handled as a later page and
     * appended. Example: on page 2 with hasNextPage true, this requests page 3; if page 3 comes
     * back empty, pageNo returns to 2.
     */
    private fun loadMore() {
        if (hasNextPage) {
            pageNo++
            mViewModel.fetchHomeCategoryList(mSubjectId, pageNo)
        } else {
            findViewById<SmartRefreshLayout>(R.id.home_category_refresh_layout).finishLoadMore()
        }
    }


    private fun onItemClick(view: View, position: Int) {
        // Ignores -1 and any position beyond the loaded items.
        if (position == -1) return

        if (mAllList.size <= position) return
        val item = mAllList[position]
        // Only products open a detail screen; taps on the header fall through.
        when(item) {
            is HomeProduct -> {
                ProductDetailActivity.start(this, item.paramId.toInt())
            }
        }
    }

    private fun requestPageData(pageNo: Int) {
        mViewModel.fetchHomeCategoryList(mSubjectId, pageNo)
    }

    /**
     * An empty result clears the list and shows the empty state only on page 1. On a later page it
     * leaves the list and hasNextPage unchanged and steps pageNo back, so the next load-more asks
     * for that page again (a failed request posts an empty result).
     */
    private fun showTopicListData(homeCategoryListBean: HomeCategoryListBean) {
        if (homeCategoryListBean.recommendList.isNullOrEmpty()) {
            if (pageNo == 1) {
                findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.cl_home_category_empty_container).visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.home_category_refresh_layout).visibility = View.GONE
                mAllList.clear()
            } else {
                pageNo--
            }
        } else {
            findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.cl_home_category_empty_container).visibility = View.GONE
            findViewById<SmartRefreshLayout>(R.id.home_category_refresh_layout).visibility = View.VISIBLE
            //还有下一页
            hasNextPage = homeCategoryListBean.hasNext == "1"
            // A first page replaces everything and puts the header at index 0, which the span
            // lookup gives the full row.
            if (pageNo == 1) {
                mAllList.clear()
                mAllList.add(TopicHeadBean(1, mImageUrl))
            }
            homeCategoryListBean.recommendList?.apply {
                if (isNotEmpty()) {
                    mAllList.addAll(this)
                }
            }
            // Rebinds the whole list after every non-empty page.
            mMultiTypeAdapter.items = mAllList
            mMultiTypeAdapter.notifyDataSetChanged()
        }
    }
}
