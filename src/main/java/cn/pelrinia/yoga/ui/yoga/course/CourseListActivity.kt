/*
 * Shows a paged list of courses, with a banner on top after a full refresh, and supports
 * pull-to-refresh and load-more. Refresh calls loadBannerAndCourses, whose combined result arrives
 * through warpData in refreshData. Load-more calls loadCourseList, whose page arrives through
 * courseList in nextPageData. Both handlers rebuild or extend the shared items list behind the
 * MultiTypeAdapter and update hasNextPage. pageNumber and loadingPage record which page is shown
 * and which is pending. openBannerLink maps a banner's link type to the screen it opens.
 */
package cn.pelrinia.yoga.ui.yoga.course

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import app.course.list.getModule
import app.yoga.course.banner.CourseBannerAdapter
import app.yoga.course.banner.CourseListAdapter
import app.util.StatusBarHelper
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.entity.BannerBean
import cn.pelrinia.yoga.entity.BannerWarpBean
import cn.pelrinia.yoga.ui.common.h5.CommonWebActivity
import cn.pelrinia.yoga.ui.groupbuy.poster.GroupBuyPosterActivity
import cn.pelrinia.yoga.ui.mall.detail.ProductDetailActivity
import cn.pelrinia.yoga.ui.mall.store.MallStoreDetailActivity
import cn.pelrinia.yoga.ui.yoga.course.bean.CourseListWarpBean
import cn.pelrinia.yoga.ui.yoga.course.detail.CourseDetailActivity
import cn.pelrinia.yoga.ui.yoga.live.transparent.LiveTransparentActivity
import cn.pelrinia.yoga.ui.yoga.main.bean.CourseBean
import cn.pelrinia.yoga.ui.yoga.main.bean.CourseListBean
import cn.pelrinia.yoga.widget.DividerDecoration
import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_course_list.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber

class CourseListActivity : BaseActivity<CourseListViewModel>() {


    /**
     * Resolved from the kodein container below, which extends parentKodein with getModule;
     * createViewModel hands this same instance to the base class.
     */
    private val mViewModel: CourseListViewModel by instance()

    /**
     * Starts false, so a load-more before any response only closes the footer; both data handlers
     * set it from hasNext == "1".
     */
    private var   hasNextPage = false
    private val adapter = MultiTypeAdapter()
    private val items = mutableListOf<Any>()
    /**
     * pageNumber is the last page shown. loadingPage is the page requested but not yet received,
     * with 0 meaning none; e.g. pageNumber 2 and a load-more give loadingPage 3, and the arriving
     * page sets pageNumber 3 and loadingPage 0.
     */
    private var pageNumber = 1
    private var loadingPage = 0

    override fun initData() {
        // observe the view model's data with this activity as lifecycle owner
        com.dalnebex.architecture.core.ext.LifecycleBinder.observe(this, mViewModel.warpData, this::refreshData)
        com.dalnebex.architecture.core.ext.LifecycleBinder.observe(this, mViewModel.courseList, this::nextPageData)
        // autoRefresh starts the refresh animation and calls the refresh listener set in
        // initRefresh, which makes the first request.
        course_refresh_layout.autoRefresh()
    }

    override fun initView(savedInstanceState: Bundle?) {

        StatusBarHelper.setColor(this, this.resources.getColor(R.color.white), 1)
        StatusBarHelper.setLightMode(this)
        initRefresh()
        initRecyclerView()
        tv_common_title.text = "瑜伽"
        iv_common_back.setOnClickListener { finish() }
    }


    private fun initRecyclerView() {

        course_recycler_view.layoutManager = LinearLayoutManager(this)
        course_recycler_view.addItemDecoration(
            DividerDecoration(
                this, color = 0,
                dividerHeight = 10f
            )
        )
        // items mixes both registered types; course rows report clicks to onItemClick, while
        // banner clicks go to handleBannerLink.
        adapter.register(CourseBean::class.java, CourseListAdapter(this::onItemClick))
        adapter.register(BannerWarpBean::class.java, CourseBannerAdapter(this::handleBannerLink, this, MutableLiveData(true)))
        course_recycler_view.adapter = adapter
    }

    private fun initRefresh() {
        course_refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                pageNumber = 1
                refresh()
                // The refresh animation ends after 500 ms whether or not the data has arrived.
                it.finishRefresh(500)
            }
        })
        course_refresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                loadMore()
                // When a next page exists, the footer is closed after 500 ms regardless of the
                // response; otherwise loadMore closes it at once.
                it.finishLoadMore(500)
            }
        })
    }

    private fun loadMore() {
        // The next page is requested only when the last response reported another page; the page
        // number advances once that page arrives.
        if (hasNextPage) {
            loadingPage = pageNumber + 1
            mViewModel.loadCourseList(loadingPage)
        } else {
            course_refresh_layout.finishLoadMore()
        }
    }

    private fun refresh() {
        pageNumber = 1
        // Clearing loadingPage means no pending load-more is counted as a page once the refresh
        // starts.
        loadingPage = 0
        mViewModel.loadBannerAndCourses()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_course_list
    }

    override fun createViewModel(): CourseListViewModel {
        return mViewModel
    }

    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(getModule, allowOverride = false)

    }

    private fun onItemClick(view: View, position: Int) {
        // position indexes items, which starts with the banner when one is present, so only
        // CourseBean entries open a detail screen.
        if (position < items.size) {
            when (val item = items[position]) {
                is CourseBean -> {
                    CourseDetailActivity.start(
                        this,
                        item.courseId
                    )
                }
            }
        }
    }


    /**
     * Clears items first. hasNextPage and the adapter are updated only when courses exist; e.g. a
     * banner and 10 courses give 11 items, with the banner at 0.
     */
    private fun refreshData(warpBean: CourseListWarpBean) {
        items.clear()
        val bannerBean = warpBean.bannerBean
        val courseListBean = warpBean.courseListBean
        // The empty state shows when the list bean is missing, or the course list is null or
        // empty; a missing banner leaves the courses shown without it.
        if (courseListBean == null || courseListBean.courseList.isNullOrEmpty()) {
            cl_empty_container.visibility = View.VISIBLE
            course_refresh_layout.visibility = View.GONE
        } else {
            cl_empty_container.visibility = View.GONE
            course_refresh_layout.visibility = View.VISIBLE
            hasNextPage = courseListBean.hasNext == "1"
            if (bannerBean != null) items.add(bannerBean)
            items.addAll(courseListBean.courseList)
            adapter.items = items
            adapter.notifyDataSetChanged()
        }
    }

    private fun nextPageData(courseListBean: CourseListBean) {
        // A pending load-more makes this response that page; with none pending, pageNumber stays
        // as it is.
        if (loadingPage > 0) {
            pageNumber = loadingPage
            loadingPage = 0
        }
        hasNextPage = courseListBean.hasNext == "1"
        val it = courseListBean.courseList
        if (it.isNullOrEmpty()) {
            // An empty later page leaves the list as it is, though hasNextPage was already updated
            // above.
            if (pageNumber == 1) {
                items.clear()
                cl_empty_container.visibility = View.VISIBLE
                course_refresh_layout.visibility = View.GONE
            }

        } else {
            cl_empty_container.visibility = View.GONE
            course_refresh_layout.visibility = View.VISIBLE
            // A page-1 response replaces every item, including any banner, with the courses alone.
            if (pageNumber == 1) {
                items.clear()
                items.addAll(it)
                adapter.items = items
                adapter.notifyDataSetChanged()
            } else {
                val l = items.size
                items.addAll(it)
                adapter.items = items
                // Only the appended rows are announced; e.g. 11 items plus a page of 10 notifies
                // the range starting at 11 with count 10.
                adapter.notifyItemRangeInserted(l, it.size)
            }
        }
    }

    private fun handleBannerLink(position: Int, banner: BannerBean) {
        // Passes this activity as the context for the link's target screen.
        openBannerLink(this, banner)
    }
}

// Opens what a banner's link type names, as the yoga tab's banner does: 1 product, 2 mall store, 3 course,
// 4 live room, 5 h5 page, 6 group-buy poster. The home tab's banner opens its links here too.
internal fun openBannerLink(context: Context?, banner: BannerBean) {
    // Type 6 needs no parameter; every other type returns early when linkParam is null or empty.
    if (banner.linkType != "6" && TextUtils.isEmpty(banner.linkParam)) return
    // toInt on types 1 and 2 throws for a non-numeric linkParam. Unknown types match no branch and
    // do nothing.
    try {
        when (banner.linkType) {
            "1" -> ProductDetailActivity.start(context, banner.linkParam.toInt())
            "2" -> MallStoreDetailActivity.start(context, banner.linkParam.toInt())
            "3" -> CourseDetailActivity.start(context, banner.linkParam)
            "4" -> LiveTransparentActivity.start(context, banner.linkParam)
            "5" -> CommonWebActivity.startWithPosition(context, "", banner.linkParam)
            "6" -> GroupBuyPosterActivity.start(context)
        }
    } catch (e: Exception) {
        // Parse and launch failures are logged at debug level with the message only and are not
        // rethrown.
        Timber.d("${e.message}")
    }
}
