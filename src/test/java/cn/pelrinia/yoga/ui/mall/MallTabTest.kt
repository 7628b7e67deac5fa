/*
 * Exercises the mall tab of MainActivity and the screens it leads to, with the backend reset to
 * its seed once for the class and a member signed in before each test. Tests reach the mall
 * fragment through mainOnTab(2) and mallTab and wait for its three-page ViewPager2. They then read
 * the shown page's list through shownMallPage and row, which lay the list out tall enough for
 * every row. Taps are checked by opening the started screen and reading its title or intent
 * extras. The paging tests add product copies and refuse one request, to check that a failed page
 * is asked for again.
 */
package cn.pelrinia.yoga.ui.mall

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.mainOnTab
import cn.pelrinia.yoga.opened
import cn.pelrinia.yoga.pull
import cn.pelrinia.yoga.refused
import cn.pelrinia.yoga.signIn
import cn.pelrinia.yoga.tapItem
import cn.pelrinia.yoga.texts
import cn.pelrinia.yoga.withProductCopies
import androidx.viewpager.widget.ViewPager
import com.ms.banner.Banner
import cn.pelrinia.yoga.ui.mall.category.CategorySortActivity
import cn.pelrinia.yoga.ui.mall.category.list.CategoryListActivity
import cn.pelrinia.yoga.ui.mall.category.list.CategoryListFragment
import cn.pelrinia.yoga.ui.mall.detail.ProductDetailActivity
import cn.pelrinia.yoga.ui.mall.topic.TopicListActivity
import cn.pelrinia.yoga.ui.mall.store.MallStoreDetailActivity
import cn.pelrinia.yoga.ui.main.MainActivity
import cn.pelrinia.yoga.widget.BottomBar
import org.robolectric.Robolectric
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The mall tab, its topic lists and the category screens, as a signed-in member reaches them. */
@RunWith(RobolectricTestRunner::class)
class MallTabTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() { Backend.fresh() }
    }

    @Before
    fun signedIn() = signIn()

    /**
     * MainActivity opened on tab 2, the mall.
     */
    private fun mall() = mallTab(mainOnTab(2))

    @Test
    fun theRecommendPageShowsItsSectionsAndOpensTopicsAndProducts() {
        val mall = mall()
        val pager = mall.requireView().findViewById<ViewPager2>(R.id.mall_view_pager2)
        // The pager must hold three pages before any page is read.
        idleUntil { pager.adapter?.itemCount == 3 }
        // banner with the promise labels, the two sections, the "猜你喜欢" title and the five products on sale
        val list = shownMallPage(mall, 9)
        val labels = list.row(0).findViewById<LinearLayout>(R.id.ll_mall_label_list_01)
        // The first label row of the banner item shows a single promise label.
        assertEquals(listOf("正品保障"), texts(labels))
        // the banner turns its pages slowly enough to be seen, at most twice a second
        val bannerPages = list.row(0).findViewById<Banner>(R.id.mall_banner).getChildAt(0) as ViewPager
        // Counts page selections while the looper's clock moves one second; 1..2 turns means the
        // banner moved, but no faster than every half second.
        var turns = 0
        bannerPages.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) { turns++ }
        })
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertTrue("$turns turns", turns in 1..2)
        assertEquals("新品推荐", list.row(1).findViewById<TextView>(R.id.tv_mall_item_title).text.toString())
        assertEquals(3, list.row(1).findViewById<RecyclerView>(R.id.rv_mall_horizontal_list).adapter!!.itemCount)
        // Row 2 is the hot-sale section; only its texts starting with 天然 or EVA are kept, and they
        // must be the two product names in this order.
        assertEquals(listOf("天然橡胶瑜伽垫 6mm", "EVA瑜伽砖（两块装）"), texts(list.row(2)).filter { it.startsWith("天然") || it.startsWith("EVA") })
        // Row 3 holds only the title text.
        assertEquals("猜你喜欢", texts(list.row(3)).single())

        // The section's top image opens its topic list, titled like the section.
        list.row(1).findViewById<View>(R.id.iv_mall_top_bg).performClick()
        val topic = mall.requireActivity().opened(TopicListActivity::class.java)
        assertEquals("新品推荐", topic.findViewById<TextView>(R.id.tv_common_title).text.toString())
        val topicList = topic.findViewById<RecyclerView>(R.id.topic_list_recycler_view)
        // its head image and its three products
        idleUntil { topicList.adapter?.itemCount == 4 }
        // Position 0 is the head image, so position 1 is the first product, 121.
        topicList.tapItem(1)
        assertEquals(121, topic.opened(ProductDetailActivity::class.java).intent.getIntExtra("productId", 0))

        list.row(2).findViewById<View>(R.id.tv_mall_popularity_more).performClick()
        assertEquals("热卖专区", mall.requireActivity().opened(TopicListActivity::class.java).findViewById<TextView>(R.id.tv_common_title).text.toString())
        // Row 4 is the first guessed product, product 123.
        list.row(4).performClick()
        assertEquals(123, mall.requireActivity().opened(ProductDetailActivity::class.java).intent.getIntExtra("productId", 0))
        // the banner's pages open their product and their shop
        assertEquals(123, openFromBanner(mall.requireActivity() as MainActivity, ProductDetailActivity::class.java).intent.getIntExtra("productId", 0))
        assertEquals(101, openFromBanner(mall.requireActivity() as MainActivity, MallStoreDetailActivity::class.java).intent.getIntExtra("storeId", 0))
    }

    @Test
    fun aRecreatedMallTabKeepsOnePagePerCategory() {
        // Keeps the ActivityController rather than the activity, so the activity can be recreated
        // below.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().findViewById<BottomBar>(R.id.bottom_bar).getItem(2)!!.performClick()
        idleUntil { mallTab(main.get()).requireView().findViewById<ViewPager2>(R.id.mall_view_pager2).adapter?.itemCount == 3 }
        // the tab's view model hands the categories it holds to the new page and fetches them again
        main.recreate()
        val pager = mallTab(main.get()).requireView().findViewById<ViewPager2>(R.id.mall_view_pager2)
        // Once the new pager has three pages, two more seconds of idling let a later fetch land;
        // the count must still be 3 and must not grow with repeated pages.
        idleUntil { pager.adapter?.itemCount == 3 }
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(3, pager.adapter!!.itemCount)
    }

    @Test
    fun aCategoryPageShowsItsSubCategoriesAndProductsAndASubCategoryOpensItsList() {
        val mall = mall()
        val pager = mall.requireView().findViewById<ViewPager2>(R.id.mall_view_pager2)
        idleUntil { pager.adapter?.itemCount == 3 }
        // Page 1 is the first top category, 瑜伽服饰.
        pager.setCurrentItem(1, false)
        // the sub-category grid of 瑜伽服饰 and its two products
        val list = shownMallPage(mall, 3)
        val grid = list.row(0).findViewById<RecyclerView>(R.id.rv_category_list)
        // Two sub-categories; tapping the second must open CategoryListActivity with tab 1
        // selected.
        assertEquals(2, grid.adapter!!.itemCount)
        grid.tapItem(1)
        val category = mall.requireActivity().opened(CategoryListActivity::class.java)
        val tabs = category.findViewById<ViewPager2>(R.id.vp_category)
        idleUntil { tabs.adapter?.itemCount == 2 }
        assertEquals(1, tabs.currentItem)
    }

    @Test
    fun theCategorySortShowsMenusAndSubCategoriesAndItsListPagesLoadTheirProducts() {
        val mall = mall()
        // The category button opens the sort screen, with a menu list on one side and a content
        // list on the other.
        mall.requireView().findViewById<View>(R.id.tv_mall_category).performClick()
        val sort = mall.requireActivity().opened(CategorySortActivity::class.java)
        val menu = sort.findViewById<RecyclerView>(R.id.rv_list_container)
        val content = sort.findViewById<RecyclerView>(R.id.rv_content_container)
        // 推荐 and the two top categories; the recommend head and the two recommend groups
        idleUntil { menu.adapter?.itemCount == 3 && content.adapter?.itemCount == 3 }
        // the head takes the recommend banner when it comes (a load, no longer the empty place)
        idleUntil { content.row(0).findViewById<ImageView>(R.id.iv_head_bg).drawable?.let { shadowOf(it).createdFromResId } != R.mipmap.ic_empty_place }
        // Menu item 1 is the first top category; its content must come to list sub-categories such
        // as 上衣.
        menu.tapItem(1)
        idleUntil { texts(content.laidOut()).contains("上衣") }
        // Content item 2 is the second sub-category, so the list screen opens on tab 1.
        content.tapItem(2)
        val list = sort.opened(CategoryListActivity::class.java)
        val tabs = list.findViewById<ViewPager2>(R.id.vp_category)
        idleUntil { tabs.adapter?.itemCount == 2 }
        assertEquals(1, tabs.currentItem)
        // the 裤装 tab lists its one product, and a pull to refresh lists it again
        ShadowLooper.idleMainLooper()
        val page = list.supportFragmentManager.fragments.first { it is CategoryListFragment && it.isResumed }.requireView()
        val products = page.findViewById<RecyclerView>(R.id.category_list_recycler_view)
        idleUntil { products.adapter?.itemCount == 1 }
        // onChanged fires on a whole-list data change, which here marks the refreshed products
        // arriving.
        var relisted = false
        products.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { relisted = true }
        })
        page.findViewById<SmartRefreshLayout>(R.id.category_list_refresh_layout).autoRefresh()
        idleUntil { relisted }
        assertEquals(1, products.adapter!!.itemCount)
        products.tapItem(0)
        assertEquals(122, list.opened(ProductDetailActivity::class.java).intent.getIntExtra("productId", 0))
        // with ten more it pages, and a page the server fails to give is asked for again
        withProductCopies("122", 10) {
            val refresh = page.findViewById<SmartRefreshLayout>(R.id.category_list_refresh_layout)
            refresh.pull(1200f)
            // After the refresh the first page shows ten of the eleven products; a load-more pull
            // brings the eleventh.
            idleUntil { products.adapter?.itemCount == 10 }
            // While products are refused, load more adds nothing, and the next pull retries the
            // same page.
            refused("products") { refresh.pull(-1200f) }
            assertEquals(10, products.adapter!!.itemCount)
            refresh.pull(-1200f)
            idleUntil { products.adapter!!.itemCount == 11 }
        }
    }
}
