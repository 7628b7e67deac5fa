package cn.pelrinia.yoga.ui.shoppingcart

import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.data.http.api.MallService
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.mainOnTab
import cn.pelrinia.yoga.opened
import cn.pelrinia.yoga.signIn
import cn.pelrinia.yoga.tabPage
import cn.pelrinia.yoga.ui.main.MainActivity
import cn.pelrinia.yoga.ui.mall.detail.ProductDetailActivity
import cn.pelrinia.yoga.ui.mall.main.MallFragment
import cn.pelrinia.yoga.ui.mall.store.MallStoreDetailActivity
import cn.pelrinia.yoga.ui.mall.submit.SubmitOrderActivity
import kotlinx.coroutines.runBlocking
import me.yokeyword.fragmentation.SupportFragment
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The cart tab of the teacher (user 2), whose cart the seed gives one line of a product taken off sale; each test puts a
 * top (89.00) and two leggings (129.00 each) of the first shop and a mat (199.00) of the second in it first.
 */
@RunWith(RobolectricTestRunner::class)
class CartTest {
    /** Resolved after the backend starts, as the app's Retrofit takes the backend's address when first built. */
    private val mall by lazy { MyApplication.instance.kodein.direct.instance<MallService>() }

    @Before
    fun cartFilled() {
        Backend.fresh()
        signIn("13800000002")
        runBlocking {
            for ((sku, quantity) in listOf(131 to 1, 133 to 2, 135 to 1)) mall.addShopCart("""{"skuId":$sku,"quantity":$quantity}""".toRequestBody())
        }
    }

    private class Cart(val main: MainActivity) {
        val fragment = main.tabPage<ShoppingCartFragment>()
        val list: RecyclerView = fragment.findViewById(R.id.rv_shop_cart)
        fun text(id: Int) = fragment.findViewById<TextView>(id).text.toString()
        fun row(position: Int): View {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 6000)
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }
        fun total() = text(R.id.tv_shop_cart_all_cost)
        /** Drags the row at [position] leftwards as a finger does. */
        fun swipeLeft(position: Int) {
            val y = row(position).let { it.top + it.height / 2f }
            val t = SystemClock.uptimeMillis()
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1000f, y, 0))
            for (step in 1..10) list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, 1000f - step * 60, y, 0))
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 400f, y, 0))
        }
        /** Whether the row at [position] shows its delete button (within the row's width as it stands scrolled). */
        fun deleteShown(position: Int): Boolean {
            val row = row(position) as ViewGroup
            val delete = row.findViewById<View>(R.id.bt_delete)
            val bounds = Rect(0, 0, delete.width, delete.height).also { row.offsetDescendantRectToMyCoords(delete, it) }
            return bounds.left - row.scrollX < row.width
        }
    }

    /** The cart tab once it shows its shops, the invalid line and the five recommended products. */
    private fun cart(): Cart = Cart(mainOnTab(3)).also { cart -> idleUntil { cart.list.adapter?.itemCount == 13 } }

    @Test
    fun theCartListsShopsInvalidLinesAndTotalsAndOpensCheckoutAStoreAProductAndTheMall() {
        val cart = cart()
        // shop 1 with its two lines, shop 2 with its line, the invalid group, then "猜你喜欢"
        assertEquals("莲花瑜伽旗舰店", cart.row(0).findViewById<TextView>(R.id.tv_group_head_title).text.toString())
        assertEquals("速干瑜伽上衣", cart.row(1).findViewById<TextView>(R.id.tv_group_normal_product_name).text.toString())
        assertEquals("2", cart.row(2).findViewById<EditText>(R.id.et_product_amount_input).text.toString())
        assertEquals("失效宝贝1件", cart.row(5).findViewById<TextView>(R.id.tv_group_head_title).text.toString())
        assertEquals("已下架", cart.row(6).findViewById<TextView>(R.id.tv_group_normal_product_invalid_reason).text.toString())
        assertEquals("猜你喜欢", cart.row(7).findViewById<TextView>(R.id.tv_recommend_head_title).text.toString())
        assertEquals("合计:546.00", cart.total())
        assertEquals("结算(4)", cart.text(R.id.tv_shop_cart_submit))

        cart.fragment.findViewById<View>(R.id.tv_shop_cart_submit).performClick()
        cart.main.opened(SubmitOrderActivity::class.java)
        cart.row(3).findViewById<View>(R.id.tv_group_head_title).performClick()
        assertEquals(102, cart.main.opened(MallStoreDetailActivity::class.java).intent.getIntExtra("storeId", 0))
        cart.row(4).findViewById<View>(R.id.cl_normal_main).performClick()
        assertEquals(123, cart.main.opened(ProductDetailActivity::class.java).intent.getIntExtra("productId", 0))
        cart.row(8).performClick()
        assertEquals(123, cart.main.opened(ProductDetailActivity::class.java).intent.getIntExtra("productId", 0))

        // edit mode deletes the ticked lines, the invalid group is cleared, and the emptied cart's "去逛逛" opens the mall tab
        cart.fragment.findViewById<View>(R.id.tv_shop_cart_manager).performClick()
        assertEquals("删除", cart.text(R.id.tv_shop_cart_submit))
        cart.fragment.findViewById<View>(R.id.tv_shop_cart_submit).performClick()
        idleUntil { cart.list.adapter?.itemCount == 9 }
        cart.row(1).findViewById<TextView>(R.id.tv_group_head_invalid_text).performClick()
        idleUntil { cart.list.adapter?.itemCount == 7 }
        assertTrue(runBlocking { mall.queryShoppingCartList() }.data()!!.storeList.isNullOrEmpty())
        cart.row(0).findViewById<View>(R.id.tv_shopping_cart_to_next).performClick()
        idleUntil { cart.main.supportFragmentManager.fragments.filterIsInstance<SupportFragment>().single { !it.isHidden } is MallFragment }
    }

    @Test
    fun ticksAndQuantitiesChangeTheTotalAndTheBoundsAreKept() {
        val cart = cart()
        // one line off, then its shop off, then all on again
        cart.row(2).findViewById<CheckBox>(R.id.cb_group_normal).performClick()
        idleUntil { cart.total() == "合计:288.00" }
        assertFalse(cart.fragment.findViewById<CheckBox>(R.id.cb_shop_cart_all_select).isChecked)
        cart.row(0).findViewById<CheckBox>(R.id.cb_group_head).performClick()
        idleUntil { cart.total() == "合计:546.00" }
        cart.row(0).findViewById<CheckBox>(R.id.cb_group_head).performClick()
        idleUntil { cart.total() == "合计:199.00" }
        cart.fragment.findViewById<CheckBox>(R.id.cb_shop_cart_all_select).performClick()
        idleUntil { cart.total() == "合计:546.00" && cart.fragment.findViewById<CheckBox>(R.id.cb_shop_cart_all_select).isChecked }

        cart.row(1).findViewById<View>(R.id.iv_product_add).performClick()
        idleUntil { cart.total() == "合计:635.00" }
        cart.row(1).findViewById<View>(R.id.iv_product_remove).performClick()
        idleUntil { cart.total() == "合计:546.00" }
        cart.row(1).findViewById<View>(R.id.iv_product_remove).performClick()
        assertEquals("宝贝不能再减了", ShadowToast.getTextOfLatestToast())
        // a typed 1 is taken, a typed 0 refused
        cart.row(2).findViewById<EditText>(R.id.et_product_amount_input).apply { setText("1"); onEditorAction(EditorInfo.IME_ACTION_DONE) }
        idleUntil { cart.total() == "合计:417.00" }
        cart.row(2).findViewById<EditText>(R.id.et_product_amount_input).apply { setText("0"); onEditorAction(EditorInfo.IME_ACTION_DONE) }
        assertEquals("宝贝不能再减了", ShadowToast.getTextOfLatestToast())
        // more than the stock is refused by the shop and the line keeps its quantity
        cart.row(4).findViewById<EditText>(R.id.et_product_amount_input).apply { setText("31"); onEditorAction(EditorInfo.IME_ACTION_DONE) }
        // the shop's refusal is shown (a refetch of the cart may put the row back to 1 before it comes)
        idleUntil { ShadowToast.getTextOfLatestToast() == "库存不足" }
        idleUntil { cart.row(4).findViewById<EditText>(R.id.et_product_amount_input).text.toString() == "1" }
        assertEquals("合计:417.00", cart.total())

        // the delete button shows only once the row is swiped, and takes the line away
        assertFalse(cart.deleteShown(4))
        cart.swipeLeft(4)
        assertTrue(cart.deleteShown(4))
        cart.row(4).findViewById<View>(R.id.bt_delete).performClick()
        idleUntil { cart.total() == "合计:218.00" && cart.list.adapter?.itemCount == 11 }
    }
}
