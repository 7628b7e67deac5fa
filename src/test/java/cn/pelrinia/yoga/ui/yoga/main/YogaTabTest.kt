/*
 * Checks the yoga tab a signed-in member opens from Main, with the stored location cleared. It
 * covers the nearest studio shown and saved to prefs, the count of subject pages, course paging by
 * pulling up, a course opening its detail, and each banner's link type opening its own screen.
 * Banner.tapPage brings a given banner page on screen and clicks it by laying the banner out at a
 * fixed size. The banner loop asserts on nextStartedActivity, which consumes each start, so every
 * tap is checked on its own.
 */
package cn.pelrinia.yoga.ui.yoga.main

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.mainOnTab
import cn.pelrinia.yoga.opened
import cn.pelrinia.yoga.prefs
import cn.pelrinia.yoga.pull
import cn.pelrinia.yoga.signIn
import cn.pelrinia.yoga.tabPage
import cn.pelrinia.yoga.tapItem
import cn.pelrinia.yoga.ui.common.h5.CommonWebActivity
import cn.pelrinia.yoga.ui.groupbuy.poster.GroupBuyPosterActivity
import cn.pelrinia.yoga.ui.mall.detail.ProductDetailActivity
import cn.pelrinia.yoga.ui.mall.store.MallStoreDetailActivity
import cn.pelrinia.yoga.ui.yoga.course.detail.CourseDetailActivity
import cn.pelrinia.yoga.ui.yoga.live.transparent.LiveTransparentActivity
import com.ms.banner.Banner
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The yoga tab as a signed-in member opens it from Main. */
@RunWith(RobolectricTestRunner::class)
class YogaTabTest {
    companion object {
        /**
         * The backend is reset once for this class.
         */
        @BeforeClass @JvmStatic fun backend() { Backend.fresh() }
    }

    /** Shows the banner's page [index] and taps it. */
    private fun Banner.tapPage(index: Int, count: Int) {
        val pager = getChildAt(0) as ViewPager
        // Position count*100+index lands on page index when the pager repeats its pages every
        // count positions: with 6 pages, index 2 gives 602. Passing false skips the scroll
        // animation.
        pager.setCurrentItem(count * 100 + index, false)
        // A fixed 1080×400 measure and layout places the pager's children, so the shown page is
        // the child whose left edge equals scrollX.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 400)
        (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.scrollX }.performClick()
    }

    @Test
    fun theTabShowsTheNearestStudioBannerAndSubjectCoursesAndABannerOpensItsLinkType() {
        signIn()
        // no location reported: the nearest studio is the backend's first
        prefs().longitude = ""
        prefs().latitude = ""
        val main = mainOnTab(1)
        val yoga = main.tabPage<YogaFragment>()
        val banner = yoga.findViewById<Banner>(R.id.yoga_banner1)
        val pager = yoga.findViewById<ViewPager>(R.id.yoga_view_pager)
        val studio = yoga.findViewById<TextView>(R.id.tv_yoga_store_location)
        // The wait covers the banner, the subject pager and the studio name, since each may load
        // separately.
        idleUntil { banner.isPrepare && (pager.adapter?.count ?: 0) > 0 && studio.text.isNotEmpty() }
        assertEquals("静安旗舰店", studio.text.toString())
        // The studio shown is also saved to prefs as its id and name.
        assertEquals("21" to "静安旗舰店", prefs().storeId to prefs().storeName)
        assertEquals(3, pager.adapter!!.count)

        // the first subject's courses, two a page; pulling up loads the next page; a course opens its detail
        val courses = yoga.findViewById<View>(R.id.yoga_view_pager).findViewById<RecyclerView>(R.id.child_recycler_view)
        idleUntil { (courses.adapter?.itemCount ?: 0) == 2 }
        // Dragging by -800 pulls up and loads the next page, growing the list from two courses to
        // three.
        yoga.findViewById<SmartRefreshLayout>(R.id.yoga_refresh_layout).pull(-800f)
        idleUntil { courses.adapter!!.itemCount == 3 }
        courses.tapItem(0)
        assertEquals("41", main.opened(CourseDetailActivity::class.java).intent.getStringExtra("courseId"))

        // the seed's yoga banners: product, mall store, course, live room, h5 page, group-buy poster
        val targets = listOf(ProductDetailActivity::class.java, MallStoreDetailActivity::class.java,
            CourseDetailActivity::class.java, LiveTransparentActivity::class.java, CommonWebActivity::class.java,
            GroupBuyPosterActivity::class.java)
        // Banners are tapped in seed order, each by its index out of targets.size.
        targets.forEachIndexed { index, screen ->
            banner.tapPage(index, targets.size)
            assertEquals(screen.name, shadowOf(main).nextStartedActivity?.component?.className)
        }
    }
}
