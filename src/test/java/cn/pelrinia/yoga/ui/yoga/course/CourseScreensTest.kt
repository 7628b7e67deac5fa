/*
 * Walks the course screens in Robolectric, signed in and opened from the yoga tab, against a
 * backend reset once for the class. The list test checks the banner row ahead of the courses. It
 * then opens a bought course to play a section and to collect, uncollect and share it, and finally
 * pulls to refresh while the banner request is refused. The buying test goes from a course's
 * detail to its buy screen and pay sheet, and checks the toasts that each pay type and a posted
 * pay event bring while the order stays unpaid.
 */
package cn.pelrinia.yoga.ui.yoga.course

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.entity.BannerWarpBean
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.mainOnTab
import cn.pelrinia.yoga.opened
import cn.pelrinia.yoga.pull
import cn.pelrinia.yoga.refused
import cn.pelrinia.yoga.shownRow
import cn.pelrinia.yoga.signIn
import cn.pelrinia.yoga.tapItem
import cn.pelrinia.yoga.tapRow
import cn.pelrinia.yoga.ui.groupbuy.poster.GroupBuyPosterActivity
import cn.pelrinia.yoga.ui.yoga.course.buy.CourseBuyActivity
import cn.pelrinia.yoga.ui.yoga.course.detail.CourseDetailActivity
import cn.pelrinia.yoga.ui.yoga.main.YogaFragment
import cn.pelrinia.yoga.widget.ShareDialog
import com.drakeet.multitype.MultiTypeAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ms.banner.Banner
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.liteav.demo.play.SuperPlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Courses as a signed-in member reaches them from the yoga tab: the list, a course's detail, buying one. */
@RunWith(RobolectricTestRunner::class)
class CourseScreensTest {
    companion object {
        /**
         * Backend.fresh runs once for the class rather than before each test.
         */
        @BeforeClass @JvmStatic fun backend() { Backend.fresh() }
    }

    private fun courseList(): CourseListActivity {
        // Each call signs in again before opening the list from the yoga tab.
        signIn()
        val main = mainOnTab(1)
        main.tapRow<YogaFragment>(R.id.tv_yoga_course)
        return main.opened(CourseListActivity::class.java)
    }

    private fun CourseDetailActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun theListOpensABoughtCourseWhoseSectionPlaysAndWhichIsCollectedUncollectedAndShared() {
        val list = courseList()
        val courses = list.findViewById<RecyclerView>(R.id.course_recycler_view)
        // the refresh brings the course-list banner first, then the six courses
        idleUntil { courses.adapter?.itemCount == 7 }
        // The banner holds position 0, so course rows start at 1: tapItem(3) is the third course
        // and tapItem(1) the first.
        assertTrue((courses.adapter as MultiTypeAdapter).items[0] is BannerWarpBean)
        // its pages open what their link types name: a course, the group-buy poster
        val pages = courses.shownRow(0)!!.findViewById<Banner>(R.id.course_banner).getChildAt(0) as ViewPager
        // Clicks each laid-out page and records the class of the screen it started, or null when
        // nothing started.
        val opened = (0 until pages.childCount).map { pages.getChildAt(it).performClick(); shadowOf(list).nextStartedActivity?.component?.className }
        // Comparing as sets ignores page order and repeats, but a page that starts nothing adds a
        // null and fails the check.
        assertEquals(setOf(CourseDetailActivity::class.java.name, GroupBuyPosterActivity::class.java.name), opened.toSet())
        courses.tapItem(3)
        val detail = list.opened(CourseDetailActivity::class.java)
        idleUntil { detail.text(R.id.tv_course_detail_name) == "阴瑜伽放松" }
        assertEquals("森", detail.text(R.id.tv_course_detail_coach_name))
        assertEquals("长时间保持的静态体式", detail.text(R.id.tv_course_detail_introduction_content))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.course_detail_own_container).visibility)

        // Tapping the first section shows the inline player in the playing state.
        detail.findViewById<RecyclerView>(R.id.rv_course_detail_list).tapItem(0)
        val player = detail.findViewById<SuperPlayerView>(R.id.super_play_view)
        assertEquals(View.VISIBLE, player.visibility)
        assertEquals(SuperPlayerView.PLAYSTATE_PLAYING, player.playState)

        val collect = detail.findViewById<CheckBox>(R.id.cb_course_collect)
        assertFalse(collect.isChecked)
        collect.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "课程收藏成功" }
        // A second detail built from the same intent loads afresh, so its checked box reflects the
        // collect the backend now holds.
        val again = Robolectric.buildActivity(CourseDetailActivity::class.java, detail.intent).setup().get()
        idleUntil { again.text(R.id.tv_course_detail_name).isNotEmpty() }
        assertTrue(again.findViewById<CheckBox>(R.id.cb_course_collect).isChecked)
        again.findViewById<CheckBox>(R.id.cb_course_collect).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "课程取消收藏成功" }

        detail.findViewById<View>(R.id.store_detail_top_right_more).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is ShareDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // a refresh whose banners the server refuses still lists the six courses, and shows the refusal
        ShadowToast.reset()
        refused("banners") { list.findViewById<SmartRefreshLayout>(R.id.course_refresh_layout).pull(1200f) }
        // Six rows means no banner row, while the courses still load.
        idleUntil { courses.adapter?.itemCount == 6 }
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.course_refresh_layout).visibility)
        // Pairing the values checks at once that exactly one toast appeared since the reset and
        // what it said.
        assertEquals(1 to "bad request: Not a JSON Object: 0", ShadowToast.shownToastCount() to ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun buyingACourseSubmitsAnOrderThatPaymentLeavesUnpaid() {
        val list = courseList()
        val courses = list.findViewById<RecyclerView>(R.id.course_recycler_view)
        idleUntil { courses.adapter?.itemCount == 7 }
        courses.tapItem(1)
        val detail = list.opened(CourseDetailActivity::class.java)
        idleUntil { detail.text(R.id.tv_course_detail_name) == "哈他基础入门" }
        assertEquals("立即购买", detail.text(R.id.bt_course_to_learn))
        detail.findViewById<View>(R.id.bt_course_to_learn).performClick()

        val buy = detail.opened(CourseBuyActivity::class.java)
        idleUntil { buy.findViewById<TextView>(R.id.tv_course_name).text.isNotEmpty() }
        assertEquals("2节", buy.findViewById<TextView>(R.id.tv_course_segment_num).text.toString())
        assertEquals("99.00元", buy.findViewById<TextView>(R.id.tv_course_cost).text.toString())
        buy.findViewById<View>(R.id.bt_store_to_teach).performClick()
        // The pay sheet is a bottom sheet dialog, polled until it is showing.
        idleUntil { (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.isShowing == true }
        val sheet = ShadowDialog.getLatestDialog()
        val types = sheet.findViewById<RecyclerView>(R.id.rv_pay_type)
        // Two pay types are listed; rows 0 and 1 are tried in turn below.
        idleUntil { types.adapter?.itemCount == 2 }

        // WeChat is not installed here
        types.tapItem(0)
        sheet.findViewById<View>(R.id.bt_to_pay).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "请安装微信客户端" }
        // Alipay answers unpaid
        types.tapItem(1)
        sheet.findViewById<View>(R.id.bt_to_pay).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast()?.startsWith("支付失败") == true }
        // a WeChat result makes the screen ask the backend, which holds the order unpaid
        LiveEventBus.get<Any>("WechatPay").post("Success")
        idleUntil(15) { ShadowToast.getTextOfLatestToast() == "支付校验失败" }
        // A failed check leaves the buy screen open.
        assertFalse(buy.isFinishing)
    }
}
