/*
 * Shows one subject's paged course list in a RecyclerView. It uses a YogaViewModel owned by the
 * parent fragment, so fragments for sibling subjects receive the same LiveData and filter it by
 * subjectId. initView wires the adapter and observers, and lazyLoadData requests the current page.
 * A matching course event either resets to page 1 or advances the page while hasNext holds. A
 * matching reply replaces the list on page 1 and appends on later pages. onDestroyView clears the
 * list and resets page, so a recreated view starts over.
 */
package cn.pelrinia.yoga.ui.yoga.main

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseFragment
import cn.pelrinia.yoga.ui.yoga.course.detail.CourseDetailActivity
import cn.pelrinia.yoga.ui.yoga.main.adapter.YogaCourseListItemViewBinder
import cn.pelrinia.yoga.ui.yoga.main.bean.CourseBean
import cn.pelrinia.yoga.ui.yoga.main.bean.CourseListBean
import cn.pelrinia.yoga.ui.yoga.main.event.YogaCourseEvent
import app.util.createExtra
import app.yoga.MainRepository
import app.yoga.getModule
import cn.pelrinia.yoga.widget.DividerDecoration
import com.drakeet.multitype.MultiTypeAdapter
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class YogaCourseFragment : BaseFragment<YogaViewModel>() {

    override fun layoutId(): Int = R.layout.fragment_yoga_course

    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(getModule)
    }

    private val subjectId: String?  by createExtra("subjectId")
    private val subjectTitle: String?  by createExtra("subjectTitle")
    private val position: Int  by createExtra("position", 0)

    /**
     * Page last requested; starts at 1 and returns to 1 on refresh and in onDestroyView.
     */
    private var page: Int = 1

    private var adapter  = MultiTypeAdapter()
    private val repository: MainRepository by instance()

    /**
     * Given to adapter.items on a first page; later pages append to this same list, so the adapter
     * sees them without reassignment.
     */
    private var courses = ArrayList<CourseBean>()

    /**
     * Set from the last matching reply and gates requests for further pages.
     */
    private var hasNext: Boolean = false

    companion object {
        fun newInstance(bundle: Bundle?): YogaCourseFragment {
            return YogaCourseFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        view?.findViewById<RecyclerView>(R.id.ll_item)?.tag = position

        adapter.register(
            CourseBean::class.java,
            YogaCourseListItemViewBinder(::openCourseDetail))
        requireView().findViewById<RecyclerView>(R.id.child_recycler_view).adapter = adapter

        requireView().findViewById<RecyclerView>(R.id.child_recycler_view)
            .addItemDecoration(DividerDecoration(context, 0, 10f))
        val manager = LinearLayoutManager(view?.context)
        // Children are recycled when the RecyclerView is detached from its window.
        manager.recycleChildrenOnDetach = true
        requireView().findViewById<RecyclerView>(R.id.child_recycler_view).layoutManager = manager
        // Replies for every subject arrive here because the view model is shared; updateCourseList
        // drops those for other subjects.
        viewModel.courseDetailLive.observe(viewLifecycleOwner, Observer {
            updateCourseList(it)
        })

        viewModel.courseEvents.observe(viewLifecycleOwner, Observer {
            handleCourseEvent(it)
        })
    }

    override fun lazyLoadData() {
        viewModel.loadCourseList(subjectId ?: "", page)
    }

    override fun onDestroy() {

        super.onDestroy()
    }


    override fun onDestroyView() {
        // Detaches the adapter, which lives on as a field, from the view being destroyed.
        requireView().findViewById<RecyclerView>(R.id.child_recycler_view).adapter = null
        page=1
        courses.clear()
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun createViewModel(): YogaViewModel {
        // Scoping to the parent fragment lets every course fragment under it share one
        // YogaViewModel and its events.
        parentFragment?.let {
            viewModel = ViewModelProvider(
                it,
                YogaViewModelFactory(repository)
            ).get(YogaViewModel::class.java)
        }
        return viewModel
    }

    private fun handleCourseEvent(event: YogaCourseEvent) {
        // Kotlin's String?.equals is true when both sides are null. An event for subject "A" is
        // ignored by the fragment for "B".
        if (subjectId.equals(event.subjectId)) {
            if (event.refresh) {
                page = 1
            } else if (hasNext) {
                page++
            } else {
                return
            }
            viewModel.loadCourseList(subjectId ?: "", page)
        }
    }

    private fun updateCourseList(course: CourseListBean) {
        if(subjectId.equals(course.id)){
            // Only the exact string "1" means more pages exist.
            hasNext = course.hasNext == "1"
            if (course.courseList.isNullOrEmpty()) {
                // An empty reply clears the list only on page 1. On a later page nothing changes
                // except hasNext.
                if (page == 1) {
                    courses.clear()
                    adapter.notifyDataSetChanged()
                }
            } else if (page == 1) {
                courses.clear()
                courses.addAll(course.courseList)
                adapter.items = courses
                adapter.notifyDataSetChanged()
            } else {
                // With 20 shown and 10 arriving, notifyItemRangeInserted(20, 10) animates just the
                // new rows.
                val oldSize = courses.size
                courses.addAll(course.courseList)
                adapter.notifyItemRangeInserted(oldSize, course.courseList.size)
            }
        }
    }

    private fun openCourseDetail(view: View, position: Int) {

        // Guards against a stale position, for example one clicked just after the list was
        // cleared.
        if (position < courses.size) {
            val bean = courses[position]
            CourseDetailActivity.start(this.activity, bean.courseId)
        }
    }

}
