/*
 * Exercises the mine tab's course rows for a signed-in member: bought and booked courses,
 * cancelling a booking, and collecting a course. The tab extension maps a page title to its
 * ViewPager2 index and finds that page's fragment through its "title" argument. The backend is
 * reset only once for the class, so a change one test makes, such as the cancelled booking, stays
 * for the other test.
 */
package cn.pelrinia.yoga.ui.mine.course

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.mainOnTab
import cn.pelrinia.yoga.opened
import cn.pelrinia.yoga.shownRow
import cn.pelrinia.yoga.signIn
import cn.pelrinia.yoga.tapItem
import cn.pelrinia.yoga.tapRow
import cn.pelrinia.yoga.ui.mine.course.collect.LorviZoListActivity
import cn.pelrinia.yoga.ui.mine.main.MineFragment
import cn.pelrinia.yoga.ui.yoga.appointment.detail.AppointmentDetailActivity
import cn.pelrinia.yoga.ui.yoga.course.detail.CourseDetailActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** My courses as a signed-in member reaches them from the mine tab's rows. */
@RunWith(RobolectricTestRunner::class)
class MineCoursesTest {
    /**
     * Runs once before all the tests in the class, not before each one, so tests in this class do
     * not start from a clean backend.
     */
    companion object {
        @BeforeClass @JvmStatic fun backend() { Backend.fresh() }
    }

    /**
     * The bought-courses title maps to page 0 and any other title to page 1. The helper waits
     * until the fragment carrying that title argument is resumed, then takes its list.
     */
    private fun MineCourseListActivity.tab(title: String): RecyclerView {
        findViewById<ViewPager2>(R.id.vp_mine_course_list).setCurrentItem(if (title == "购买课程") 0 else 1, false)
        idleUntil { supportFragmentManager.fragments.any { it.arguments?.getString("title") == title && it.isResumed } }
        val page = supportFragmentManager.fragments.first { it.arguments?.getString("title") == title }
        return page.requireView().findViewById(R.id.mine_course_recycler_view)
    }

    @Test
    fun boughtAndBookedCoursesOpenTheirDetailsAndABookingIsCancelledFromTheList() {
        // Each test signs in for itself because there is no per-test setup.
        signIn()
        val main = mainOnTab(4)
        main.tapRow<MineFragment>(R.id.cl_mine_course)
        val courses = main.opened(MineCourseListActivity::class.java)

        val bought = courses.tab("购买课程")
        idleUntil { bought.adapter?.itemCount == 1 }
        assertEquals("阴瑜伽放松", bought.shownRow(0)!!.findViewById<TextView>(R.id.tv_course_name).text.toString())
        // the course's calories (consume 90), not its minutes (timeLength 60)
        assertEquals("1节课 ·初级 ·90千卡", bought.shownRow(0)!!.findViewById<TextView>(R.id.tv_course_introduction).text.toString())
        bought.tapItem(0)
        // The course detail receives the course id as a string extra, not as an int.
        assertEquals("43", courses.opened(CourseDetailActivity::class.java).intent.getStringExtra("courseId"))

        val booked = courses.tab("预约课程")
        idleUntil { booked.adapter?.itemCount == 1 }
        assertEquals("阴瑜伽放松", booked.shownRow(0)!!.findViewById<TextView>(R.id.tv_course_name).text.toString())
        booked.tapItem(0)
        val detail = courses.opened(AppointmentDetailActivity::class.java)
        // Booked rows open the appointment detail with the schedule id and the type "group",
        // compared as one pair.
        assertEquals("53" to "group", detail.intent.getStringExtra("courseScheduleId") to detail.intent.getStringExtra("type"))

        booked.shownRow(0)!!.findViewById<Button>(R.id.rb_course_reservation).performClick()
        // The button's text is asserted right after the click, before any idling, so the row
        // changes its label at once. The confirming toast arrives later and is polled for.
        assertEquals("已取消", booked.shownRow(0)!!.findViewById<Button>(R.id.rb_course_reservation).text.toString())
        idleUntil { ShadowToast.getTextOfLatestToast() == "取消预约成功" }
        // the backend holds the cancel: the list opened again shows it cancelled
        val again = Robolectric.buildActivity(MineCourseListActivity::class.java).setup().get().tab("预约课程")
        idleUntil { again.adapter?.itemCount == 1 && again.shownRow(0)!!.findViewById<Button>(R.id.rb_course_reservation).text == "已取消" }
    }

    @Test
    fun aCourseCollectedOnItsDetailIsListedInCollectedCourses() {
        signIn()
        val main = mainOnTab(4)
        main.tapRow<MineFragment>(R.id.cl_mine_collect_course)
        val empty = main.opened(LorviZoListActivity::class.java)
        // Before anything is collected, the collected-courses screen shows its empty container.
        idleUntil { empty.findViewById<View>(R.id.cl_empty_container).visibility == View.VISIBLE }

        val detail = Robolectric.buildActivity(CourseDetailActivity::class.java,
            android.content.Intent(main, CourseDetailActivity::class.java).putExtra("courseId", "42")).setup().get()
        // Waits for the course name so that the collect box is tapped only after the detail has
        // loaded.
        idleUntil { detail.findViewById<TextView>(R.id.tv_course_detail_name).text.isNotEmpty() }
        detail.findViewById<CheckBox>(R.id.cb_course_collect).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "课程收藏成功" }

        // Tapping the row again opens a new collected-courses screen, which loads the list that
        // now holds the course.
        main.tapRow<MineFragment>(R.id.cl_mine_collect_course)
        val collected = main.opened(LorviZoListActivity::class.java)
        val list = collected.findViewById<RecyclerView>(R.id.mine_course_recycler_view)
        idleUntil { list.adapter?.itemCount == 1 }
        assertEquals("流瑜伽进阶", list.shownRow(0)!!.findViewById<TextView>(R.id.tv_course_name).text.toString())
        list.tapItem(0)
        assertEquals("42", collected.opened(CourseDetailActivity::class.java).intent.getStringExtra("courseId"))
    }
}
