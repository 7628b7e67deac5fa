/*
 * Robolectric test of the collected-products list from the mine tab. Before the UI opens, the
 * member collects two products through MallService, so the list's first fetch already returns
 * both. The test checks that a pull up finds no further page, then opens the first product,
 * uncollects it there and refreshes the list to see one line left.
 */
package cn.pelrinia.yoga.ui.mine.shop

import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.data.http.api.MallService
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.mainOnTab
import cn.pelrinia.yoga.opened
import cn.pelrinia.yoga.pull
import cn.pelrinia.yoga.signIn
import cn.pelrinia.yoga.tapItem
import cn.pelrinia.yoga.tapRow
import cn.pelrinia.yoga.texts
import cn.pelrinia.yoga.ui.mall.detail.ProductDetailActivity
import cn.pelrinia.yoga.ui.mine.main.MineFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The member's collected products, opened from the mine tab; the member has collected the top and the mat. */
@RunWith(RobolectricTestRunner::class)
class CollectedProductsTest {
    @Before
    fun collected() {
        Backend.fresh()
        signIn()
        val mall = MyApplication.instance.kodein.direct.instance<MallService>()
        // Raw JSON bodies post product ids 121 and 123, one request each, blocking until both are
        // stored.
        runBlocking { for (id in listOf(121, 123)) mall.shopCollect("""{"productId":$id}""".toRequestBody()) }
    }

    @Test
    fun theListShowsTheCollectedProductsAndAnUncollectedOneLeavesIt() {
        val main = mainOnTab(4)
        main.tapRow<MineFragment>(R.id.cl_mine_collect_product)
        val collected = main.opened(MineCollectProductActivity::class.java)
        val list = collected.findViewById<RecyclerView>(R.id.collect_product_recycler_view)
        val refresh = collected.findViewById<SmartRefreshLayout>(R.id.collect_product_refresh_layout)
        idleUntil { list.adapter?.itemCount == 2 }
        // both fit on the first page, so a pull up finds nothing more
        refresh.pull(-800f)
        // Both conditions are required: the end-of-data footer shows and the pull added no rows.
        idleUntil { list.adapter?.itemCount == 2 && texts(refresh).contains("没有更多数据了") }

        list.tapItem(0)
        val detail = collected.opened(ProductDetailActivity::class.java)
        val collect = detail.findViewById<CheckBox>(R.id.cb_product_collect)
        idleUntil { collect.isChecked }
        // Unticking the collect box on the detail screen sends the cancel; the success toast is
        // awaited before going back to the list.
        collect.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "取消商品收藏成功" }
        // The list does not drop the line by itself; only this refresh refetches it and gives one
        // row.
        refresh.autoRefresh()
        idleUntil { list.adapter?.itemCount == 1 }
    }
}
