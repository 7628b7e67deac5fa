/*
 * Shows one coach's paged list of images, videos or courses in a three-column grid, with the mode
 * picked by the "title" argument. Pull-to-refresh and load-more ask the view model for a page, and
 * the results come back through the LiveData observed for that mode. Each result is merged into
 * dataList: page 1 replaces the list, later pages append to it, and an empty first page swaps the
 * list for the empty-state container. The fields page, hasNextPage and dataList are shared by the
 * fetch, merge and click paths, so page must be set before a fetch because the setters read it
 * when the result arrives. A tap looks up dataList by position and opens course detail, image
 * preview or the video player.
 */
package cn.pelrinia.yoga.ui.yoga.coach.detail

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.yoga.course.banner.CourseListAdapter
import app.util.DeviceUtils
import app.util.createExtra
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseFragment
import cn.pelrinia.yoga.ui.common.media.ImagePreviewActivity
import cn.pelrinia.yoga.ui.common.media.VideoPlayerActivity
import cn.pelrinia.yoga.ui.yoga.coach.detail.adapter.CoachDetailImageItemViewBinder
import cn.pelrinia.yoga.ui.yoga.coach.detail.adapter.CoachDetailVideoItemViewBinder
import cn.pelrinia.yoga.ui.yoga.coach.detail.bean.CoachDetailImageBean
import cn.pelrinia.yoga.ui.yoga.coach.detail.bean.CoachDetailImageListBean
import cn.pelrinia.yoga.ui.yoga.coach.detail.bean.CoachDetailVideoBean
import cn.pelrinia.yoga.ui.yoga.coach.detail.bean.CoachDetailVideoListBean
import cn.pelrinia.yoga.ui.yoga.course.detail.CourseDetailActivity
import cn.pelrinia.yoga.ui.yoga.main.bean.CourseBean
import cn.pelrinia.yoga.ui.yoga.main.bean.CourseListBean
import cn.pelrinia.yoga.widget.GridDividerItemDecoration3
import com.drakeet.multitype.MultiTypeAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class CoachDetailListFragment : BaseFragment<CoachDetailViewModel>() {

    /**
     * Injected through Kodein and handed to the base class by createViewModel, so viewModel in the
     * rest of this class is this instance.
     */
    private val coachViewModel: CoachDetailViewModel by instance()
    private val adapter: MultiTypeAdapter = MultiTypeAdapter()
    private val teacherId: String by createExtra("teacherId", "")
    /**
     * Selects the mode: "相册" and "视频" pick images and videos, and any other value, including the
     * empty default, falls through to courses.
     */
    private val title: String by createExtra("title", "")
    /**
     * One-based page counter that reload resets and loadMore advances; the setters treat page 1 as
     * "replace" and any other page as "append".
     */
    private var page = 1
    /**
     * Starts false, so a load-more before any result arrives ends straight away with no more data.
     */
    private var hasNextPage = false
    /**
     * The single list given to adapter.items; onItemClick indexes into it, so it must stay in step
     * with what the adapter shows.
     */
    private val dataList = arrayListOf<Any>()

    private fun initRecyclerView() {
        val layoutManager = GridLayoutManager(context, 3)
        if (title == "相册")   {
            // Only one bean type is registered per mode, so the fragment can only bind beans of
            // its own mode.
            adapter.register(CoachDetailImageBean::class.java, CoachDetailImageItemViewBinder { view, i ->
                onItemClick(view, i)
            })
        } else if(title == "视频"){
            adapter.register(CoachDetailVideoBean::class.java, CoachDetailVideoItemViewBinder { view, i ->
                onItemClick(view, i)
            })
        } else {
            adapter.register(
                CourseBean::class.java,
                CourseListAdapter { view, i -> onItemClick(view, i) })
        }
        // Albums and videos fill one cell of the 3-column grid, courses take a whole row
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (title == "相册" || title == "视频") 1 else 3
            }
        }

        // The divider spacing is 15dp converted to pixels for the running device.
        requireView().findViewById<RecyclerView>(R.id.coach_detail_recycler_view).addItemDecoration(
            GridDividerItemDecoration3(
                DeviceUtils.dpToPx(context!!.applicationContext, 15f),
                0
            )
        )
        requireView().findViewById<RecyclerView>(R.id.coach_detail_recycler_view).layoutManager =
            layoutManager
        requireView().findViewById<RecyclerView>(R.id.coach_detail_recycler_view).adapter = adapter
    }

    private fun initRefreshLayout() {
        requireView().findViewById<SmartRefreshLayout>(R.id.coach_detail_refresh_layout).setOnRefreshListener(OnRefreshListener {
            reload()
            // Stops the refresh animation after 200 ms whether or not the fetch has answered; new
            // data is applied later by the observer.
            it.finishRefresh(200)
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.coach_detail_refresh_layout).setOnLoadMoreListener(OnLoadMoreListener {
            loadMore()
            it.finishLoadMore(200)
        })
    }

    /**
     * Example: after page 1 with hasNext "1", page becomes 2 and the next result is appended to
     * the existing items.
     */
    private fun loadMore() {
        if(hasNextPage) {
            page ++
            if(title == "相册") {
                viewModel.fetchCoachImageList(teacherId, page)
            } else if(title == "视频") {
                viewModel.fetchCoachVideoList(teacherId, page)
            } else {
                viewModel.fetchCoachCourseList(teacherId, page)
            }
        } else {
            // With no next page, no fetch is made and the footer switches to its no-more-data
            // state.
            requireView().findViewById<SmartRefreshLayout>(R.id.coach_detail_refresh_layout).finishLoadMoreWithNoMoreData()
        }
    }

    private fun reload() {
        // Resetting page to 1 makes the next result clear dataList instead of appending to it.
        page = 1
        if(title == "相册") {
            viewModel.fetchCoachImageList(teacherId, page)
        } else if(title == "视频") {
            viewModel.fetchCoachVideoList(teacherId, page)
        } else {
            viewModel.fetchCoachCourseList(teacherId, page)
        }
    }

    override fun createViewModel(): CoachDetailViewModel {
        return coachViewModel
    }

    override fun initView(savedInstanceState: Bundle?) {
        initRecyclerView()
        initRefreshLayout()
        // Only the LiveData for the current mode is observed, so results for the other two modes
        // never reach this fragment.
        if (title == "相册") {
            viewModel.coachImageList.observe(viewLifecycleOwner, Observer {
                setImageListData(it)
            })
        } else if(title == "视频") {
            viewModel.coachVideoList.observe(viewLifecycleOwner, Observer {
                setVideoListData(it)
            })
        } else {
            viewModel.courseList.observe(viewLifecycleOwner, Observer {
                setCourseListData(it)
            })
        }

        LiveEventBus.get<Any>("UPDATE_COACH_DETAIL").observe(viewLifecycleOwner, Observer {
            // The event payload is compared with this fragment's title, so posting "视频" reloads
            // only the video list.
            if(it == title)
                reload()
        })

    }
    override fun lazyLoadData() {
        // Triggers the first fetch on page 1.
        reload()
    }

    private fun setCourseListData(courseListBean: CourseListBean?) {
        // A null or empty result on page 1 shows the empty container and clears the list; on a
        // later page the items already shown stay and hasNextPage keeps its value.
        if (courseListBean?.courseList == null || courseListBean.courseList.isEmpty()) {
            if(page == 1) {
                (requireView().findViewById<ConstraintLayout>(R.id.cl_empty_container)) .visibility = View.VISIBLE
                (requireView().findViewById<SmartRefreshLayout>(R.id.coach_detail_refresh_layout)) .visibility = View.GONE
                dataList.clear()
            }
            adapter.items = dataList
            adapter.notifyDataSetChanged()
        } else {
            (requireView().findViewById<ConstraintLayout>(R.id.cl_empty_container)) .visibility = View.GONE
            (requireView().findViewById<SmartRefreshLayout>(R.id.coach_detail_refresh_layout)) .visibility = View.VISIBLE
            // The server flag is a string, and only "1" counts as "more pages".
            hasNextPage = courseListBean.hasNext == "1"
            if (page == 1)
                dataList.clear()
            // Example: page 1 returns 9 courses and page 2 returns 6, so the grid ends up showing
            // 15.
            dataList.addAll(courseListBean.courseList)
            adapter.items = dataList
            adapter.notifyDataSetChanged()
        }
    }
    /**
     * Follows the same rules as setCourseListData, but reads the video bean's dataList.
     */
    private fun setVideoListData(videoListBean: CoachDetailVideoListBean?) {
        if (videoListBean?.dataList == null || videoListBean.dataList.isEmpty()) {
            if(page == 1) {
                (requireView().findViewById<ConstraintLayout>(R.id.cl_empty_container)) .visibility = View.VISIBLE
                (requireView().findViewById<SmartRefreshLayout>(R.id.coach_detail_refresh_layout)) .visibility = View.GONE
                dataList.clear()
            }
            adapter.items = dataList
            adapter.notifyDataSetChanged()
        } else {
            (requireView().findViewById<ConstraintLayout>(R.id.cl_empty_container)) .visibility = View.GONE
            (requireView().findViewById<SmartRefreshLayout>(R.id.coach_detail_refresh_layout)) .visibility = View.VISIBLE
            hasNextPage = videoListBean.hasNext == "1"
            if (page == 1)
                dataList.clear()
            dataList.addAll(videoListBean.dataList)
            adapter.items = dataList
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Follows the same rules as setCourseListData, but reads the image bean's dataList.
     */
    private fun setImageListData(imageListBean: CoachDetailImageListBean?) {
        if (imageListBean?.dataList == null || imageListBean.dataList.isEmpty()) {
            if(page == 1) {
                (requireView().findViewById<ConstraintLayout>(R.id.cl_empty_container)) .visibility = View.VISIBLE
                (requireView().findViewById<SmartRefreshLayout>(R.id.coach_detail_refresh_layout)) .visibility = View.GONE
                dataList.clear()
            }
            adapter.items = dataList
            adapter.notifyDataSetChanged()
        } else {
            (requireView().findViewById<ConstraintLayout>(R.id.cl_empty_container)) .visibility = View.GONE
            (requireView().findViewById<SmartRefreshLayout>(R.id.coach_detail_refresh_layout)) .visibility = View.VISIBLE
            hasNextPage = imageListBean.hasNext == "1"
            if (page == 1)
                dataList.clear()
            dataList.addAll(imageListBean.dataList)
            adapter.items = dataList
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * The item is chosen by the clicked view's id, and then its type is checked, so a view id that
     * doesn't match the bean type does nothing.
     */
    private fun onItemClick(view: View, position: Int) {
        //判断数组越界
        if (position == -1 || position >= dataList.size) {
            return
        }
        val bean: Any = dataList[position]

        when (view.id) {
            R.id.cl_course_main_layout -> {
               if(bean is CourseBean)
                CourseDetailActivity.Launcher.start(
                    activity,
                    bean.courseId
                )
            }
            R.id.cl_coach_detail_image_container -> {
                if(bean is CoachDetailImageBean)
                    ImagePreviewActivity.start(activity, bean.imageUrl)
            }
            R.id.cl_coach_detail_video_container -> {
                if(bean is CoachDetailVideoBean)
                    VideoPlayerActivity.start(activity, bean.videoUrl)
            }
            else -> {}
        }

    }

    companion object {
        /**
         * The bundle becomes the fragment's arguments, and teacherId and title are read from it
         * under those keys.
         */
        fun newInstance(bundle: Bundle?): CoachDetailListFragment {
            return CoachDetailListFragment().apply {
                arguments = bundle
            }
        }
    }
    override fun layoutId(): Int {
        return R.layout.fragment_coach_detail_list
    }

    /**
     * Built lazily on top of parentKodein, so instance() resolves CoachDetailViewModel from the
     * parent's bindings.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
    }
}
