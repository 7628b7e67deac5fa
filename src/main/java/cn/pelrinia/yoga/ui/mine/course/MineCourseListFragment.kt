/*
 * Shows a paged list of either purchased courses or course bookings, the mode being picked by
 * comparing the title argument with the literal "购买课程". initView registers the item binder and
 * observers for that mode, lazyLoadData loads page 1, and each delivered page goes to
 * showCourseList or showAppointCourseList, which fill mAllDatas, the list shared with the
 * MultiTypeAdapter. Pull-to-refresh resets page to 1, while load-more advances it only while
 * hasNext is true. Item taps open detail screens or, for bookings, mark the item cancelled locally
 * before asking the view model to cancel it.
 */
package cn.pelrinia.yoga.ui.mine.course

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.course.adapter.AppointCourseAdapter
import app.course.adapter.BuyCourseAdapter
import app.util.createExtra
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseFragment
import cn.pelrinia.yoga.ui.mine.course.bean.MineAppointCourseListBean
import cn.pelrinia.yoga.ui.mine.course.bean.MineAppointCourseScheduleBean
import cn.pelrinia.yoga.ui.mine.course.bean.MineBuyCourseBean
import cn.pelrinia.yoga.ui.mine.course.bean.MineBuyCourseListBean
import cn.pelrinia.yoga.ui.yoga.appointment.bean.UpdateItemBean
import cn.pelrinia.yoga.ui.yoga.appointment.detail.AppointmentDetailActivity
import cn.pelrinia.yoga.ui.yoga.course.detail.CourseDetailActivity
import cn.pelrinia.yoga.widget.DividerDecoration
import com.drakeet.multitype.MultiTypeAdapter
import com.dalnebex.architecture.core.ext.observe
import kotlinx.android.synthetic.main.fragment_mine_course_list.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class MineCourseListFragment: BaseFragment<MineCourseListViewModel>() {

    companion object {
        /**
         * The bundle becomes the fragment's arguments, which mTitle reads under the key "title".
         */
        fun newInstance(bundle: Bundle?) = MineCourseListFragment().apply { arguments = bundle }
    }

    /**
     * Resolved from the kodein container declared below, which extends parentKodein.
     */
    private val mViewModel: MineCourseListViewModel by instance()

    private val adapter = MultiTypeAdapter()

    /**
     * Holds MineBuyCourseBean or MineAppointCourseScheduleBean items depending on the mode; click
     * positions and cancel results index straight into it.
     */
    private val mAllDatas = ArrayList<Any>()
    private val mTitle by createExtra("title", "")
    /**
     * Page of the last request; the show methods read it to decide between clearing and appending.
     */
    private var page = 1
    private var hasNext = false

    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
    }

    override fun layoutId() = R.layout.fragment_mine_course_list

    private fun initRecyclerView() {
        mine_course_recycler_view.layoutManager = LinearLayoutManager(context)
        mine_course_recycler_view.addItemDecoration(DividerDecoration(context, 0, 10f))
        // Any other title, including the empty default, selects the booking mode.
        if (mTitle == "购买课程") {
            adapter.register(
                MineBuyCourseBean::class.java,
                BuyCourseAdapter(::onItemClick))
        } else {
            adapter.register(
                MineAppointCourseScheduleBean::class.java,
                AppointCourseAdapter(::onItemClick))
        }
        mine_course_recycler_view.adapter = adapter
    }

    private fun initRefreshLayout() {
        mine_course_refresh_layout.setOnRefreshListener {
            refresh()
            // The indicator is closed after 500 ms regardless of when the response arrives.
            it.finishRefresh(500)
        }
        mine_course_refresh_layout.setOnLoadMoreListener {
            loadMore()
            it.finishLoadMore(500)
        }
    }

    private fun loadMore() {
        // With hasNext false no request is sent and the load-more indicator is closed at once.
        if (hasNext) {
            // Incremented before the fetch, so an empty response must step it back, which the show
            // methods do.
            page++
            if (mTitle == "购买课程") {
                mViewModel.fetchMineCourseList(page)
            } else {
                mViewModel.fetchMineAppointCourseList(page)
            }
        } else {
            mine_course_refresh_layout.finishLoadMore()
        }
    }

    private fun refresh() {
        // Page 1 makes the show methods clear mAllDatas before adding, so a refresh replaces the
        // list.
        page = 1
        if (mTitle == "购买课程") {
            mViewModel.fetchMineCourseList(page)
        } else {
            mViewModel.fetchMineAppointCourseList(page)
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initRecyclerView()
        initRefreshLayout()

        //监听 是否获取到 课程数据
        if (mTitle == "购买课程") {
            observe(mViewModel.buyCourses, ::showCourseList)
        } else {
            observe(mViewModel.appointCourses, ::showAppointCourseList)
            // Cancel results are observed only in booking mode, the only mode with a cancel
            // button.
            observe(mViewModel.updateItem, ::cancelClassResult)
        }
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // The first page is requested here, not in initView.
        refresh()
    }

    /**
     * 预约课程列表
     */
    private fun showAppointCourseList(bean: MineAppointCourseListBean) {
        // An empty later page leaves the current list and hasNext as they are and steps page back,
        // so the next load-more asks for it again. Only an empty first page switches to the empty
        // view and drops the old items.
        if (bean.dataList.isNullOrEmpty()) {
            if (page == 1) {
                cl_empty_container.visibility = View.VISIBLE
                mine_course_refresh_layout.visibility = View.GONE
                mAllDatas.clear()
            } else {
                page--
            }
        } else {
            cl_empty_container.visibility = View.GONE
            mine_course_refresh_layout.visibility = View.VISIBLE
            // Only the string "1" keeps paging on; any other value, null included, stops further
            // load-more requests.
            hasNext = bean.hasNext == "1"
            if (page == 1) {
                mAllDatas.clear()
            }
            if (!bean.dataList.isNullOrEmpty()) {
                mAllDatas.addAll(bean.dataList)
            }
            // The same list instance is reassigned each time and fully redrawn.
            adapter.items = mAllDatas
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 购买课程列表
     */
    private fun showCourseList(bean: MineBuyCourseListBean) {
        // Follows the same empty and paging rules as showAppointCourseList, but reads courseList.
        if (bean.courseList.isNullOrEmpty()) {
            if (page == 1) {
                cl_empty_container.visibility = View.VISIBLE
                mine_course_refresh_layout.visibility = View.GONE
                mAllDatas.clear()
            } else {
                page--
            }
        } else {
            cl_empty_container.visibility = View.GONE
            mine_course_refresh_layout.visibility = View.VISIBLE
            hasNext = bean.hasNext == "1"
            if (page == 1) {
                mAllDatas.clear()
            }
            if (!bean.courseList.isNullOrEmpty()) {
                mAllDatas.addAll(bean.courseList)
            }
            adapter.items = mAllDatas
            adapter.notifyDataSetChanged()
        }
    }


    /**
     * 取消班课 结果
     */
    private fun cancelClassResult(bean: UpdateItemBean) {
        // On success only a toast is shown, since onItemClick already set the item's status to 3
        // and redrew it. On failure, position -1 or one past the list is ignored; otherwise the
        // row is redrawn only if its stored status is no longer 3.
        if (bean.flag) {
            //取消预约成功
            Toast.makeText(MyApplication.instance, "取消预约成功", Toast.LENGTH_SHORT).show()
        } else {
            //取消预约失败
            if (bean.position != -1 && mAllDatas.size > bean.position) {
                //刷新
                val t = mAllDatas[bean.position]
                if (t is MineAppointCourseScheduleBean) {
                    if (t.status != 3) {
                        adapter.notifyItemChanged(bean.position)
                    }
                }
            }
        }
    }

    private fun onItemClick(itemView: View, position: Int) {
        // Drops taps on positions the list no longer has.
        if (position >= mAllDatas.size) return
        when (itemView.id) {
            R.id.cl_course_main_layout -> { //购买课程 点击进入课程详情
                val t = mAllDatas[position]
                if (t is MineBuyCourseBean) CourseDetailActivity.Launcher.start(activity,t.courseId)
            }
            R.id.cl_group_item -> {
                val t = mAllDatas[position]
                if (t is MineAppointCourseScheduleBean) {
                    //我的预约 点击跳转 预约课程详情
                    val classId = t.courseScheduleId
                    val courseId = t.courseId
                    // Only type "1" opens the private detail; every other value opens the group
                    // detail.
                    if (t.type == "1") { //私教
                        AppointmentDetailActivity.start(activity, "private", classId, courseId)
                    } else { //团课
                        AppointmentDetailActivity.start(activity, "group", classId, courseId)
                    }
                }
            }
            R.id.rb_course_reservation -> { //取消预约
                val t = mAllDatas[position]
                if (t is MineAppointCourseScheduleBean) {
                    //判断是否 已经取消预约过了
                    if (t.isExpire == "0" && t.status != 3) {
                        //更新item
                        t.status = 3
                        adapter.notifyItemChanged(position)
                        mViewModel.cancelReservationClass(t.courseScheduleId, position, "")
                    }
                }
            }
        }
    }

    /**
     * Hands the injected instance to BaseFragment instead of building a new one.
     */
    override fun createViewModel(): MineCourseListViewModel = mViewModel

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
