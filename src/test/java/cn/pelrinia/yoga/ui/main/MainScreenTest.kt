/*
 * Drives MainActivity through Robolectric against a backend started once for the class, with a
 * member signed in before each test. The tests cover the bottom bar's five tabs and the status bar
 * colour, and the cart badge with the version dialog. They also cover the home tab's category
 * pager, the topic grid's paging and the home banner. Each test waits with idleUntil until data
 * has arrived, then lays lists out by hand so view holders exist before taps. Screens opened by a
 * tap are read from the shadow activity's next started intent.
 */
package cn.pelrinia.yoga.ui.main

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.dialogWith
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.opened
import cn.pelrinia.yoga.pull
import cn.pelrinia.yoga.refused
import cn.pelrinia.yoga.signIn
import cn.pelrinia.yoga.tapItem
import cn.pelrinia.yoga.withProductCopies
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.data.http.api.MallService
import cn.pelrinia.yoga.download.DownloadService
import cn.pelrinia.yoga.ui.groupbuy.poster.GroupBuyPosterActivity
import cn.pelrinia.yoga.ui.home.HomeFragment
import cn.pelrinia.yoga.ui.home.category.HomeCategoryListActivity
import cn.pelrinia.yoga.ui.mall.detail.ProductDetailActivity
import cn.pelrinia.yoga.ui.mall.store.MallStoreDetailActivity
import cn.pelrinia.yoga.ui.yoga.course.detail.CourseDetailActivity
import cn.pelrinia.yoga.ui.yoga.live.transparent.LiveTransparentActivity
import cn.pelrinia.yoga.ui.shoppingcart.ShoppingCartFragment
import cn.pelrinia.yoga.widget.BadgeView
import cn.pelrinia.yoga.widget.BottomBar
import cn.pelrinia.yoga.widget.BottomBarTab
import com.ms.banner.Banner
import kotlinx.coroutines.runBlocking
import me.yokeyword.fragmentation.SupportFragment
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Main with its five tabs as a signed-in member reaches it, against the replacement backend. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() { Backend.start() }
    }

    /**
     * The application singleton; its Kodein container supplies the MallService used to change the
     * cart without the UI.
     */
    private val app = MyApplication.instance

    @Before
    fun signedIn() = signIn()

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * getItem returns a nullable tab, and !! makes an out-of-range index fail the test at once.
     */
    private fun tab(main: MainActivity, index: Int) = main.findViewById<BottomBar>(R.id.bottom_bar).getItem(index)!!

    /**
     * Reads the badge text of the tab's first BadgeView child; null means no count is shown, and
     * first() throws if the tab has no BadgeView.
     */
    private fun badgeText(tab: BottomBarTab): String? =
        (0 until tab.childCount).map { tab.getChildAt(it) }.filterIsInstance<BadgeView>().first().badge.text

    @Test
    fun fiveTabsSwitchTheShownFragmentAndTheCartTabColoursTheStatusBar() {
        val main = main()
        val fragments = main.supportFragmentManager.fragments.filterIsInstance<SupportFragment>()
        assertEquals(5, fragments.size)
        assertEquals(5, main.findViewById<BottomBar>(R.id.bottom_bar).childCount)
        // At start, home is the single fragment that is not hidden.
        assertTrue(fragments.single { !it.isHidden } is HomeFragment)
        // The status bar colour on the home tab, checked again after returning to it at the end.
        val white = main.window.statusBarColor
        // Tab 3 is the cart; idling the main looper lets the fragment switch and the colour change
        // run before the checks.
        tab(main, 3).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(fragments.single { !it.isHidden } is ShoppingCartFragment)
        // StatusBarHelper darkens by alpha 1 of 255, so each channel may be one lower than the colour
        assertEquals(Color.red(main.resources.getColor(R.color.shop_cart_bg_color)).toFloat(), Color.red(main.window.statusBarColor).toFloat(), 1f)
        assertNotEquals(white, main.window.statusBarColor)
        // Visits each other tab and ends on home; every shown fragment must be resumed, not merely
        // unhidden.
        for (index in listOf(1, 2, 4, 0)) {
            tab(main, index).performClick()
            ShadowLooper.idleMainLooper()
            assertTrue(fragments.single { !it.isHidden }.isResumed)
        }
        assertTrue(fragments.single { !it.isHidden } is HomeFragment)
        assertEquals(white, main.window.statusBarColor)
    }

    @Test
    fun theCartDotFollowsTheCartAndANewerVersionOffersADownload() {
        val main = main()
        dialogWith(R.id.tv_version_title)
        assertNull(badgeText(tab(main, 3)))
        runBlocking {
            // Adds one unit of SKU 131 straight through the service, so the first activity knows
            // nothing of it; a second MainActivity is built and waited on until its cart tab shows
            // a badge.
            app.kodein.direct.instance<MallService>().addShopCart("""{"skuId":"131","quantity":1}""".toRequestBody())
        }
        Robolectric.buildActivity(MainActivity::class.java).setup().get().let { again ->
            idleUntil { badgeText(tab(again, 3)) != null }
        }
        // The latest dialog is the update prompt: its title must name 1.1.0, and its update button
        // must close it and start DownloadService.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("1.1.0版本更新", dialog.findViewById<TextView>(R.id.tv_version_title).text.toString())
        dialog.findViewById<Button>(R.id.bt_update_version).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(DownloadService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun theHomeTabListsEachRecommendCategoryAndATapOpensItsDetail() {
        val main = main()
        val home = main.supportFragmentManager.fragments.first { it is HomeFragment }
        val pager = home.requireView().findViewById<ViewPager>(R.id.home_view_pager)
        // A pager with pages means the recommend categories have arrived.
        idleUntil { (pager.adapter?.count ?: 0) > 0 }
        // the seed's categories in order: shops, courses, live rooms, products
        val details = listOf(MallStoreDetailActivity::class.java, CourseDetailActivity::class.java,
            LiveTransparentActivity::class.java, ProductDetailActivity::class.java)
        // One pager page per category, four in all.
        assertEquals(details.size, pager.adapter!!.count)
        details.forEachIndexed { index, detail ->
            pager.setCurrentItem(index, false)
            ShadowLooper.idleMainLooper()
            val page = home.childFragmentManager.fragments.first { it.isResumed }
            val list = page.requireView().findViewById<RecyclerView>(R.id.home_child_recycler_view)
            idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
            // measure(0, 0) and a 1080×1920 layout make the RecyclerView create its view holders,
            // without which findViewHolderForAdapterPosition returns null.
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            // the page's head comes first, then its rows
            list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            assertEquals(detail.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun aCategoryPagesHeadShowsItsRelatedItemsAndItsImageOpensTheTopicGrid() {
        val main = main()
        val home = main.supportFragmentManager.fragments.first { it is HomeFragment }
        val pager = home.requireView().findViewById<ViewPager>(R.id.home_view_pager)
        idleUntil { (pager.adapter?.count ?: 0) > 0 }
        // Page 3 is the products category in the seed's order.
        pager.setCurrentItem(3, false)
        ShadowLooper.idleMainLooper()
        val list = home.childFragmentManager.fragments.first { it.isResumed }.requireView().findViewById<RecyclerView>(R.id.home_child_recycler_view)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // Position 0 is the page head, holding the description, the related-items list and the
        // image.
        val head = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("练习必备", head.findViewById<TextView>(R.id.tv_home_category_describe).text.toString())
        // The first related item is a product, so it must open ProductDetailActivity.
        head.findViewById<RecyclerView>(R.id.rv_home_category_relation).tapItem(0)
        assertEquals(ProductDetailActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        head.findViewById<View>(R.id.iv_home_category_img).performClick()
        val grid = main.opened(HomeCategoryListActivity::class.java)
        assertEquals("好物推荐", grid.findViewById<TextView>(R.id.tv_common_title).text.toString())
        val items = grid.findViewById<RecyclerView>(R.id.home_category_recycler_view)
        idleUntil { (items.adapter?.itemCount ?: 0) > 0 }
        // the topic's image, then the seed's five products on sale
        assertEquals(6, items.adapter!!.itemCount)
        // with six more on sale it pages, and a page the server fails to give is asked for again
        withProductCopies("121", 6) {
            // The list's parent is the refresh layout that both pulls go through.
            val refresh = items.parent as SmartRefreshLayout
            // A downward pull refreshes; with the six copies there are eleven products, yet the
            // count stops at 11 (image plus ten), so the first page holds ten.
            refresh.pull(1200f)
            idleUntil { items.adapter!!.itemCount == 11 }
            // While products are refused, the load-more pull adds nothing; the next pull asks for
            // the same page again and brings the eleventh product, making 12.
            refused("products") { refresh.pull(-1200f) }
            assertEquals(11, items.adapter!!.itemCount)
            refresh.pull(-1200f)
            idleUntil { items.adapter!!.itemCount == 12 }
        }
    }

    @Test
    fun aHomeBannerTapOpensWhatItsLinkTypeNames() {
        val main = main()
        val home = main.supportFragmentManager.fragments.first { it is HomeFragment }
        val pages = home.requireView().findViewById<Banner>(R.id.home_banner).getChildAt(0) as ViewPager
        // More than one child means the banner has created its pages.
        idleUntil { pages.childCount > 1 }
        // the seed's home banners: a course, and the group-buy poster
        val opened = (0 until pages.childCount).map {
            pages.getChildAt(it).performClick()
            shadowOf(main).nextStartedActivity.component!!.className
        }.toSet()
        assertEquals(setOf(CourseDetailActivity::class.java.name, GroupBuyPosterActivity::class.java.name), opened)
    }
}
