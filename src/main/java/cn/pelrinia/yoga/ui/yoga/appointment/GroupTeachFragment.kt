/*
 * Shows a paged list of course schedules for one teach type, read from the "teachType" argument,
 * and routes taps through an appointment check before opening the detail screen. Requests go to
 * GroupTeachViewModel.fetchCourseList. Results come back through observed streams into
 * showCourseList, which fills courseSchedules, the list behind the MultiTypeAdapter. pageIndex
 * decides whether a result replaces the list or appends to it, and every reload (pull-to-refresh,
 * new date, new store) resets it to 1. createViewModel must assign mViewModel before initView,
 * because initView uses it straight away.
 */
package cn.pelrinia.yoga.ui.yoga.appointment

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseFragment
import cn.pelrinia.yoga.repository.UserInfoRepository
import app.appointment.adapter.CourseScheduleAdapter
import app.appointment.data.CourseScheduleRepository
import cn.pelrinia.yoga.ui.yoga.appointment.adapter.PirvateCoachListItemViewBinder
import cn.pelrinia.yoga.ui.yoga.appointment.bean.CourseScheduleBean
import cn.pelrinia.yoga.ui.yoga.appointment.bean.CourseScheduleListWrapBean
import cn.pelrinia.yoga.ui.yoga.appointment.bean.UpdateItemBean
import cn.pelrinia.yoga.ui.yoga.appointment.detail.AppointmentDetailActivity
import app.util.DateUtils
import app.util.DeviceUtils
import app.util.createExtra
import cn.pelrinia.yoga.widget.DividerDecoration
import cn.pelrinia.yoga.widget.GridDividerItemDecoration
import com.drakeet.multitype.MultiTypeAdapter
import com.dalnebex.architecture.core.ext.observe
import kotlinx.android.synthetic.main.fragment_group_teach.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class GroupTeachFragment : BaseFragment<GroupTeachViewModel>() {

    /**
     * Lazily extends parentKodein, so the repositories injected below resolve from the parent
     * container.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
    }
    private val repository: CourseScheduleRepository by instance()

    /**
     * setupRecyclerView handles "group", "minGroup" and "private". The default empty string
     * matches none of them, so no item binder is registered.
     */
    private val teachType: String by createExtra("teachType", "")

    private lateinit var mViewModel: GroupTeachViewModel
    /**
     * One-based page counter. showCourseList reads it to choose between replacing the list (page
     * 1) and appending to it.
     */
    private var pageIndex = 1
    private val adapter = MultiTypeAdapter()
    /**
     * The same list instance is handed to adapter.items, so later pages appended here show up once
     * the adapter is notified of the inserted range.
     */
    private val courseSchedules = mutableListOf<CourseScheduleBean>()

    private val userInfoRepository: UserInfoRepository by instance()
    private var optionStore: String = ""

    /**
     * Starts as the current date in yyyy-MM-dd form and is replaced by setScheduleDate.
     */
    private var scheduleDate: String = DateUtils.formatDateWith(java.util.Date(), "yyyy-MM-dd")

    /**
     * Set from the server's hasNext flag in showCourseList. It stays false until the first
     * non-empty page arrives.
     */
    private var hasNextPage: Boolean = false

    override fun lazyLoadData() {
        super.lazyLoadData()
        requestFirstPage()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The store id is read here, before the first request, so the request made in lazyLoadData
        // carries it.
        optionStore = userInfoRepository.getStoreId3()
        setupRefreshListeners()
        setupRecyclerView(teachType)
        observe(mViewModel.courseSchedules, ::showCourseList)
        // Each emission of toastMessage is used as a new schedule date and each alertMessage as a
        // new store id, and both trigger a reload from page 1.
        observe(mViewModel.toastMessage, ::setScheduleDate)
        observe(mViewModel.alertMessage, ::setOptionStore)
        observe(mViewModel.queryUpdates, ::showIsAppointmentResult)
        if (teachType != "private") {
            // Cancel results are only observed for non-private types, because only the group item
            // handler calls cancelReservationClass.
            observe(mViewModel.cancelUpdates, ::cancelClassResult)
        }
    }

    private fun requestFirstPage() {
        pageIndex = 1
        mViewModel.fetchCourseList(optionStore, teachType, scheduleDate, pageIndex)
    }

    private fun loadNextPage() {
        // Once the server reports no further pages, no request is made and the footer switches to
        // its no-more-data state.
        if (hasNextPage) {
            pageIndex++
            mViewModel.fetchCourseList(optionStore, teachType, scheduleDate, pageIndex)
        } else {
            group_refresh_layout.finishLoadMoreWithNoMoreData()
        }
    }

    private fun setupRefreshListeners() {
        group_refresh_layout.setOnRefreshListener { // 下拉刷新
            requestFirstPage()
            // The animation ends after a fixed 500 ms whether or not the request has finished.
            it.finishRefresh(500) // 延迟 500ms 结束刷新动画
        }

        group_refresh_layout.setOnLoadMoreListener { // 上拉加载更多
            loadNextPage()
            it.finishLoadMore(500) // 延迟 500ms 结束加载更多动画
        }

    }

    private fun setScheduleDate(j1: String) {
        scheduleDate = j1
        // Reset pagination and fetch first page for the new date
        pageIndex = 1
        mViewModel.fetchCourseList(optionStore, teachType, scheduleDate, pageIndex)
    }

    override fun createViewModel(): GroupTeachViewModel {
        activity?.let {
            // The model is scoped to the activity, so fragments of different teach types can share
            // one instance. That is why each result handler compares bean.type with teachType.
            mViewModel = ViewModelProvider(
                it,
                GroupTeachViewModelFactory(repository)
            ).get(GroupTeachViewModel::class.java)

        }
        return mViewModel
    }

    private fun onPrivateItemClick(position: Int) {
        // Rejects -1 and positions past the end, for example position 5 when 5 items are loaded.
        if (position == -1 || courseSchedules.size <= position) return
        val item = courseSchedules[position]
        val courseScheduleId = item.courseScheduleId
        val courseId = item.courseId
        // Nothing opens directly. The detail screen opens only if queryUpdates later reports flag
        // true for this position.
        mViewModel.queryIsAppointment(courseId, position, teachType)
    }

    private fun openDetailAt(position: Int) {
        if (position == -1 || courseSchedules.size <= position) return
        val item = courseSchedules[position]
        val courseScheduleId = item.courseScheduleId
        val courseId = item.courseId
        AppointmentDetailActivity.start(activity, teachType, courseScheduleId, courseId)
    }

    private fun setOptionStore(i1: String) {
        optionStore = i1
        pageIndex = 1
        mViewModel.fetchCourseList(optionStore, teachType, scheduleDate, pageIndex)
    }

    override fun layoutId(): Int {
        return R.layout.fragment_group_teach
    }

    private fun setupRecyclerView(s: String) {
        // "group" and "minGroup" get the same single-column list with dividers. "private" gets a
        // two-column grid with 15 dp spacing and a different item binder.
        if (s == "group") {
            group_recycler_view.layoutManager = LinearLayoutManager(context)
            group_recycler_view.addItemDecoration(
                DividerDecoration(
                    context, 0, 10f
                )
            )
            adapter.register(CourseScheduleBean::class.java, CourseScheduleAdapter(::onGroupItemClick))
        } else if (s == "minGroup") {
            group_recycler_view.layoutManager = LinearLayoutManager(context)
            group_recycler_view.addItemDecoration(
                DividerDecoration(
                    context, 0, 10f
                )
            )
            adapter.register(CourseScheduleBean::class.java, CourseScheduleAdapter(::onGroupItemClick))
        } else if (s == "private") {
            adapter.register(CourseScheduleBean::class.java, PirvateCoachListItemViewBinder(::onPrivateItemClick))
            group_recycler_view.layoutManager = GridLayoutManager(
                context, 2
            )
            group_recycler_view.addItemDecoration(
                GridDividerItemDecoration(
                    DeviceUtils.dpToPx(context!!.applicationContext, 15f), 0
                )
            )
        }
        group_recycler_view.adapter = adapter
    }

    private fun showIsAppointmentResult(bean: UpdateItemBean) {
        // Drops results meant for another teach type on the shared model.
        if (bean.type != teachType) return
        if (bean.flag) {
            openDetailAt(bean.position)
        } else {
            // Shown when the check fails. It tells the user they have no membership card for this
            // store.
            Toast.makeText(
                MyApplication.getInstance(), "未开通此门店会员卡，请先办理会员卡", Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun cancelClassResult(bean: UpdateItemBean) {
        if (bean.type != teachType) return
        // On failure, undoes the optimistic change from onGroupItemClick by setting isReservation
        // back from "0" to "1" and redrawing that row.
        if (bean.flag) {
            Toast.makeText(MyApplication.getInstance(), "取消预约成功", Toast.LENGTH_SHORT).show()
        } else {
            val position = bean.position
            if (position == -1 || courseSchedules.size <= position) return
            val item = courseSchedules[position]
            if (item.isReservation == "0") {
                item.isReservation = "1"
                adapter.notifyItemChanged(position)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showCourseList(bean: CourseScheduleListWrapBean) {
        if (teachType != bean.type) return

        // An empty or missing page clears the list and shows the empty view only on page 1. On
        // later pages it returns without touching hasNextPage or the adapter.
        if (bean.courseScheduleListBean == null || bean.courseScheduleListBean.courseList == null || bean.courseScheduleListBean.courseList.isNullOrEmpty()) {
            if (pageIndex == 1) {
                cl_empty_container.visibility = View.VISIBLE
                group_refresh_layout.visibility = View.GONE
                courseSchedules.clear()
            }
            return
        }
        cl_empty_container.visibility = View.GONE
        group_refresh_layout.visibility = View.VISIBLE
        // For example, hasNext "1" allows another load-more, and any other value stops paging.
        hasNextPage = bean.courseScheduleListBean.hasNext == "1"
        if (pageIndex == 1) {
            courseSchedules.clear()
            courseSchedules.addAll(bean.courseScheduleListBean.courseList)
            adapter.items = courseSchedules // Use setItems to replace data
            adapter.notifyDataSetChanged() // Notify adapter that data has changed
        } else {
            // For example, with 10 items already loaded and 10 new ones, the adapter is told about
            // 10 insertions starting at position 10.
            val originalSize = courseSchedules.size
            courseSchedules.addAll(bean.courseScheduleListBean.courseList)
            adapter.notifyItemRangeInserted(
                originalSize, bean.courseScheduleListBean.courseList.size
            )
        }
    }

    private fun onGroupItemClick(view: View, position: Int) {
        if (position == -1 || courseSchedules.size <= position) return
        val item = courseSchedules[position]
        when (view.id) {
            R.id.cl_group_item -> {
                val courseScheduleId = item.courseScheduleId
                val courseId = item.courseId
                mViewModel.queryIsAppointment(courseId, position, teachType)
            }
            R.id.rb_course_reservation -> {
                // Only unexpired items ("0") react. A reserved item is marked unreserved and
                // redrawn before the cancel request is sent, and cancelClassResult reverts it if
                // the request fails. An unreserved item goes through the appointment check
                // instead.
                if (item.isExpire == "0") {
                    if (item.isReservation == "1") {
                        item.isReservation = "0"
                        adapter.notifyItemChanged(position)
                        mViewModel.cancelReservationClass(item.courseScheduleId, position, teachType)
                    } else {
                        val courseScheduleId = item.courseScheduleId
                        val courseId = item.courseId
                        mViewModel.queryIsAppointment(courseId, position, teachType)
                    }
                }

            }
        }
    }

    companion object {
        /**
         * The bundle becomes the fragment's arguments and should carry "teachType"; without it the
         * extra falls back to an empty string.
         */
        fun newInstance(bundle: Bundle?): GroupTeachFragment {
            val fragment = GroupTeachFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
