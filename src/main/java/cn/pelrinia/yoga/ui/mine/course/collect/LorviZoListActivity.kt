/*
 * Shows a paged list of collected courses and opens a course's detail screen when a row is tapped.
 * The view model's courseList LiveData carries each fetched page to showCourseList. That method
 * either replaces or extends mAllDatas, which is the adapter's item list, or shows the empty view.
 * Pull-to-refresh and the first load both request page 1, while load-more requests the next page
 * only when the last response said more exist. initView sets up the list and listeners, and
 * initData then binds the observer and makes the first request.
 */
package cn.pelrinia.yoga.ui.mine.course.collect

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import app.course.adapter.BuyCourseAdapter
import cn.pelrinia.yoga.ui.mine.course.bean.MineBuyCourseBean
import cn.pelrinia.yoga.ui.mine.course.bean.MineBuyCourseListBean
import app.lorvizo.di.getModule
import cn.pelrinia.yoga.ui.yoga.course.detail.CourseDetailActivity
import app.util.StatusBarHelper
import cn.pelrinia.yoga.widget.DividerDecoration
import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.activity_collect_course_list.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

@Suppress("SpellCheckingInspection")
class LorviZoListActivity : BaseActivity<LorviZoListViewModel>() {
    /**
     * Set only from a non-empty response, so it stays false until one arrives and load-more
     * requests nothing before then.
     */
    private var hasNext = false
    private val adapter = MultiTypeAdapter()
    /**
     * Handed to the adapter as its items, so changes here show after notifyDataSetChanged;
     * onItemClick resolves tapped positions against it.
     */
    private val mAllDatas: ArrayList<MineBuyCourseBean> = ArrayList()
    private val mViewModel: LorviZoListViewModel by instance()
    /**
     * Page of the most recent request, stepped back when a later page comes back empty. While it
     * is 1, a response replaces the list. Otherwise the response is appended.
     */
    private var pageNo = 1

        // Child container: inherits the parent bindings and adds this screen's module
        override val kodein = Kodein.lazy {
            extend(parentKodein)
            import(getModule())
        }

    override fun createViewModel(): LorviZoListViewModel = mViewModel

    override fun getLayoutId() = R.layout.activity_collect_course_list

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setColor(this, resources.getColor(R.color.white), 1)
        StatusBarHelper.setLightMode(this)
        tv_common_title.text = "我收藏的课程"
        iv_common_back.setOnClickListener {
            finish()
        }
        setupRecyclerView()
        setupRefreshListeners()
    }

    private fun setupRecyclerView() {
        mine_course_recycler_view.layoutManager = LinearLayoutManager(this)
        val itemDecoration = DividerDecoration(this, 0, 10f)
        mine_course_recycler_view.addItemDecoration(itemDecoration)

        // Each MineBuyCourseBean row is bound by BuyCourseAdapter, whose click callback passes the
        // row position on to onItemClick.
        adapter.register(MineBuyCourseBean::class.java, BuyCourseAdapter { view, position ->
            onItemClick(view, position)
        })
        mine_course_recycler_view.adapter = adapter
    }

    private fun setupRefreshListeners() {
        mine_course_refresh_layout.setOnRefreshListener(OnRefreshListener { refreshLayout ->
            reloadFirstPage()
            // The refresh indicator closes after a fixed 500 ms, however long the request takes.
            refreshLayout.finishRefresh(500)
        })
        mine_course_refresh_layout.setOnLoadMoreListener(OnLoadMoreListener { refreshLayout ->
            loadNextPage()
            refreshLayout.finishLoadMore(500)
        })
    }

    override fun initData() {
        // Each courseList value goes to showCourseList, and only then is page 1 requested.
        com.dalnebex.architecture.core.ext.LifecycleBinder.observe(this, mViewModel.courseList, ::showCourseList)
        reloadFirstPage()
    }

    private fun showCourseList(data: MineBuyCourseListBean) {
        val listData = data.courseList

        // On page 1 an empty response hides the list, shows the empty view and clears mAllDatas
        // without notifying the adapter. On a later page pageNo steps back instead, so from 3 it
        // drops to 2 and the next load-more asks for page 3 again.
        if (listData.isNullOrEmpty()){
            if (pageNo == 1) {
                cl_empty_container.visibility = View.VISIBLE
                mine_course_refresh_layout.visibility = View.GONE
                mAllDatas.clear()
            } else {
                pageNo -= 1
            }
        }else{
            cl_empty_container.visibility = View.GONE
            mine_course_refresh_layout.visibility = View.VISIBLE
            // Any value other than "1", null included, means no further pages.
            hasNext = data.hasNext == "1"

            if(pageNo==1){

                mAllDatas.clear()
            }


            if (!listData.isNullOrEmpty()) {
                mAllDatas.addAll(listData)
            }
            // If page 1 brings 10 items and page 2 brings 4, the list holds 14.
            adapter.items = mAllDatas
            adapter.notifyDataSetChanged()

        }
    }


    private fun onItemClick(view: View, index: Int) {
        // Positions outside mAllDatas are ignored, so no detail screen opens for them.
        if (index < mAllDatas.size) {
            val data = mAllDatas[index]
            CourseDetailActivity.start(
                this@LorviZoListActivity, data.courseId
            )
        }
    }

    private fun loadNextPage() {

        // pageNo advances only here, and only when the last non-empty response reported more
        // pages.
        if (hasNext) {
            pageNo += 1
            mViewModel.fetchMineCourseList(pageNo)
        } else {
            // No further pages to load
            mine_course_refresh_layout.finishLoadMore()
        }
    }

    private fun reloadFirstPage() {
        // Resetting to 1 before the request makes its response replace the list rather than
        // append.
        pageNo = 1
        mViewModel.fetchMineCourseList(pageNo)
    }

}
