/*
 * Drives the mall's product search in Robolectric against a backend that is reset and signed into
 * before each test. `search()` opens the search screen from the mall tab, and `resultsFor` builds
 * on it to type a keyword and wait for results. `names` reads the result names by laying the
 * result list out on a fixed phone-sized frame. One test covers the search screen itself: hot
 * tags, categories, refusing an empty keyword, and keeping and clearing the local history. The
 * other covers sorting, filtering and opening a product on the result screen.
 */
package cn.pelrinia.yoga.ui.mall

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.mainOnTab
import cn.pelrinia.yoga.opened
import cn.pelrinia.yoga.signIn
import cn.pelrinia.yoga.tapItem
import cn.pelrinia.yoga.tapRow
import cn.pelrinia.yoga.ui.mall.detail.ProductDetailActivity
import cn.pelrinia.yoga.ui.mall.main.MallFragment
import cn.pelrinia.yoga.ui.mall.search.SearchProductActivity
import cn.pelrinia.yoga.ui.mall.search.list.SearchResultListActivity
import cn.pelrinia.yoga.widget.MultiLineChooseLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The mall search: hot searches, categories, the local history, and the results with their sort and filter. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /** A search counts towards the hot searches, so each test starts from the seed. */
    @Before
    fun signedIn() {
        // The reset comes before `signIn`, so the session is made against the same data this test
        // then reads.
        Backend.fresh()
        signIn()
    }

    private fun search(): SearchProductActivity {
        // `tapRow` is typed by `MallFragment`, so tab 2 must show the mall fragment for its search
        // row to be found.
        val main = mainOnTab(2)
        main.tapRow<MallFragment>(R.id.tv_mall_search)
        // Each call opens a new search screen, which lets a later call show what an earlier search
        // saved.
        return main.opened(SearchProductActivity::class.java)
    }

    /**
     * Reads the tags in child order; every child is cast to `TextView`, so any other kind of child
     * would throw.
     */
    private fun tags(layout: MultiLineChooseLayout) = (0 until layout.childCount).map { (layout.getChildAt(it) as TextView).text.toString() }

    /** The product names the result list shows, in order. */
    private fun names(results: SearchResultListActivity): List<String> {
        val list = results.findViewById<RecyclerView>(R.id.search_result_recycler_view)
        // A RecyclerView binds only the rows it lays out, so the list is measured and laid out at
        // exactly 1080 by 4000 pixels. A row outside that height has no holder, and the `!!` below
        // would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_commodity_name).text.toString()
        }
    }

    private fun resultsFor(key: String): SearchResultListActivity {
        val search = search()
        search.findViewById<EditText>(R.id.et_search).setText(key)
        search.findViewById<View>(R.id.tv_start_search).performClick()
        val results = search.opened(SearchResultListActivity::class.java)
        // Waits for the first results to arrive, so a caller reading names right away never sees
        // an empty list.
        idleUntil { results.findViewById<RecyclerView>(R.id.search_result_recycler_view).adapter!!.itemCount > 0 }
        return results
    }

    @Test
    fun theSearchShowsHotSearchesAndCategoriesAndKeepsReusesAndClearsTheHistory() {
        val search = search()
        val hot = search.findViewById<MultiLineChooseLayout>(R.id.search_hot_history_layout)
        val categories = search.findViewById<RecyclerView>(R.id.rv_category)
        // Both loads are asynchronous; 3 hot tags and 2 categories are what the reset backend
        // gives.
        idleUntil { hot.childCount == 3 && categories.adapter!!.itemCount == 2 }
        // an empty keyword is refused from the keyboard's send key and the button, and nothing opens
        shadowOf(search).clearNextStartedActivities()
        search.findViewById<EditText>(R.id.et_search).onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(search).nextStartedActivity)
        search.findViewById<View>(R.id.tv_start_search).performClick()
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(search).nextStartedActivity)
        // A hot tag searches directly: the result screen gets the tag as its `searchKey` extra,
        // and the search screen finishes itself.
        hot.getChildAt(0).performClick()
        assertEquals("瑜伽垫", search.opened(SearchResultListActivity::class.java).intent.getStringExtra("searchKey"))
        assertTrue(search.isFinishing)

        val again = search()
        val history = again.findViewById<MultiLineChooseLayout>(R.id.search_local_history_layout)
        // The hot tag search was saved to the local history, so a fresh search screen lists
        // exactly that one keyword.
        idleUntil { tags(history) == listOf("瑜伽垫") }
        history.getChildAt(0).performClick()
        assertEquals("瑜伽垫", again.opened(SearchResultListActivity::class.java).intent.getStringExtra("searchKey"))

        val third = search()
        val cleared = third.findViewById<MultiLineChooseLayout>(R.id.search_local_history_layout)
        // The history layout is visible while entries exist; clearing hides it with GONE.
        idleUntil { cleared.visibility == View.VISIBLE }
        third.findViewById<View>(R.id.tv_delete_local_history).performClick()
        idleUntil { cleared.visibility == View.GONE }
        // Category row 1 passes cateId 112, and its results are three products in the order
        // asserted below.
        third.findViewById<RecyclerView>(R.id.rv_category).tapItem(1)
        val byCategory = third.opened(SearchResultListActivity::class.java)
        assertEquals(112, byCategory.intent.getIntExtra("cateId", 0))
        idleUntil { names(byCategory) == listOf("天然橡胶瑜伽垫 6mm", "冥想香薰蜡烛", "EVA瑜伽砖（两块装）") }
    }

    @Test
    fun theResultsSortByPriceAndSalesAndFilterByPriceAndBrand() {
        // The typed keyword is echoed in the result screen's header.
        val results = resultsFor("瑜伽")
        assertEquals("瑜伽", results.findViewById<TextView>(R.id.tv_search_key).text.toString())
        // 综合 starts with the price going down
        idleUntil { names(results) == listOf("天然橡胶瑜伽垫 6mm", "高腰瑜伽裤", "速干瑜伽上衣", "冥想香薰蜡烛", "EVA瑜伽砖（两块装）") }
        // Sorting by sales moves the blocks up to second place, after the mat.
        results.findViewById<View>(R.id.tv_search_condition_sales).performClick()
        idleUntil { names(results) == listOf("天然橡胶瑜伽垫 6mm", "EVA瑜伽砖（两块装）", "高腰瑜伽裤", "速干瑜伽上衣", "冥想香薰蜡烛") }
        results.findViewById<View>(R.id.tv_search_condition_complex).performClick()
        // The sort options open in a PopupWindow outside the activity's view tree, so they are
        // found through the application's latest popup. Option 0 turns the list into the exact
        // reverse of the default order.
        val options = shadowOf(results.application).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rv_option_condition_list)
        options.tapItem(0)
        idleUntil { names(results) == listOf("EVA瑜伽砖（两块装）", "冥想香薰蜡烛", "速干瑜伽上衣", "高腰瑜伽裤", "天然橡胶瑜伽垫 6mm") }

        results.findViewById<View>(R.id.tv_search_condition_filter).performClick()
        // a price too long for a number is no bound rather than a crash
        results.findViewById<EditText>(R.id.et_filter_min_price).setText("99999999999")
        results.findViewById<EditText>(R.id.et_filter_min_price).setText("50")
        results.findViewById<EditText>(R.id.et_filter_max_price).setText("150")
        results.findViewById<View>(R.id.bt_to_search).performClick()
        // With bounds 50 and 150 only two products remain, still in the rising order chosen
        // before.
        idleUntil { names(results) == listOf("速干瑜伽上衣", "高腰瑜伽裤") }
        // the three shops of the results; the second narrows the list to its mat and blocks
        val brands = results.findViewById<RecyclerView>(R.id.rv_product_brand)
        assertEquals(3, brands.adapter!!.itemCount)
        // Resetting clears the price bounds before a brand is picked, so the next search is
        // narrowed by brand alone.
        results.findViewById<View>(R.id.bt_reset_filter).performClick()
        brands.tapItem(1)
        results.findViewById<View>(R.id.bt_to_search).performClick()
        idleUntil { names(results) == listOf("EVA瑜伽砖（两块装）", "天然橡胶瑜伽垫 6mm") }
        // Row 1 is the mat, and the detail screen receives its productId 123.
        results.findViewById<RecyclerView>(R.id.search_result_recycler_view).tapItem(1)
        assertEquals(123, results.opened(ProductDetailActivity::class.java).intent.getIntExtra("productId", 0))
    }
}
