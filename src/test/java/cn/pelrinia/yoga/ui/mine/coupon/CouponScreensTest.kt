/*
 * Covers two coupon paths for a signed-in member. The mine tab's coupon list shows each coupon
 * with its store, and its use button opens that store. At checkout, a per-store coupon chooser
 * returns its choice through an activity result. The checkout helper opens SubmitOrderActivity and
 * waits for a store row. The chooser helper taps that store's coupon field, checks request code
 * 400, and builds UseCouponActivity by hand from the captured intent, because the started activity
 * is not launched by itself. Both checkout tests call the helpers in that order, and one of them
 * then feeds the chooser's result back into checkout.
 */
package cn.pelrinia.yoga.ui.mine.coupon

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.mainOnTab
import cn.pelrinia.yoga.opened
import cn.pelrinia.yoga.signIn
import cn.pelrinia.yoga.ui.mall.store.MallStoreDetailActivity
import cn.pelrinia.yoga.ui.mall.submit.SubmitOrderActivity
import cn.pelrinia.yoga.ui.mall.submit.bean.OrderStoreBean
import cn.pelrinia.yoga.ui.mine.coupon.use.UseCouponActivity
import cn.pelrinia.yoga.ui.mine.coupon.use.bean.UseCouponBean
import cn.pelrinia.yoga.ui.mine.order.rowAt
import cn.pelrinia.yoga.ui.mine.order.comeBack
import cn.pelrinia.yoga.ui.mine.order.rows
import cn.pelrinia.yoga.ui.mine.order.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** My coupons from the mine tab, and a coupon chosen for one store at checkout. */
@RunWith(RobolectricTestRunner::class)
class CouponScreensTest {
    @Before
    fun signedIn() {
        Backend.fresh()
        signIn()
    }

    @Test
    fun myCouponsShowTheirStoreAndGoUseOneThere() {
        val main = mainOnTab(4)
        main.findViewById<View>(R.id.cl_mine_coupon).performClick()
        val screen = main.opened(MineCouponListActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.mine_coupon_recycler_view)
        // The list must settle at exactly one coupon, so row 0 is the only one to check.
        idleUntil { list.adapter?.itemCount == 1 }
        val row = list.rowAt(0)
        assertEquals("5.00元优惠券", row.findViewById<TextView>(R.id.tv_coupon_name).text.toString())
        assertEquals("山谷装备", row.findViewById<TextView>(R.id.tv_coupon_store_name).text.toString())
        val use = row.findViewById<Button>(R.id.bt_coupon_to_use)
        assertEquals("去使用", use.text.toString())
        use.performClick()
        // nextStartedActivity removes the intent from the shadow's queue, so it has to be read
        // right after the click that started it.
        val store = shadowOf(screen).nextStartedActivity
        assertEquals(MallStoreDetailActivity::class.java.name, store.component!!.className)
        // A default of -1 makes a missing storeId extra fail the assertion instead of passing as
        // zero.
        assertEquals(102, store.getIntExtra("storeId", -1))
    }

    /**
     * Opens checkout from main with the arguments 137 and 2. It waits until at least one
     * OrderStoreBean row exists, because the coupon field lives on the store row and the chooser
     * helper needs it.
     */
    private fun checkout(): Pair<SubmitOrderActivity, RecyclerView> {
        val main = mainOnTab(2)
        SubmitOrderActivity.start(main, 137, 2)
        val checkout = main.opened(SubmitOrderActivity::class.java)
        val rows = checkout.findViewById<RecyclerView>(R.id.submit_order_list_recycler_view)
        idleUntil { rows.rows.any { it is OrderStoreBean } }
        return checkout to rows
    }

    /**
     * Finds the first store row, taps its coupon amount, and checks the request code. It returns
     * the request together with the chooser so a test can later hand the result back to checkout
     * under the same request.
     */
    private fun chooser(checkout: SubmitOrderActivity, rows: RecyclerView): Pair<UseCouponActivity, org.robolectric.shadows.ShadowActivity.IntentForResult> {
        val store = rows.rows.indexOfFirst { it is OrderStoreBean }
        rows.rowAt(store).findViewById<View>(R.id.tv_order_coupon_amount).performClick()
        val asked = shadowOf(checkout).nextStartedActivityForResult
        assertEquals(400, asked.requestCode)
        val screen = Robolectric.buildActivity(UseCouponActivity::class.java, asked.intent).setup().get()
        return screen to asked
    }

    @Test
    fun checkoutTakesTheCouponChosenForItsStore() {
        val (checkout, rows) = checkout()
        // With no coupon applied, the total discount reads zero.
        assertEquals("已优惠0.00元", checkout.text(R.id.tv_order_all_favorable))
        val (screen, asked) = chooser(checkout, rows)
        val list = screen.findViewById<RecyclerView>(R.id.use_coupon_recycler_view)
        idleUntil { list.adapter?.itemCount == 1 }
        // Tapping the row ticks the coupon, and the select button then returns the ticked coupon.
        list.rowAt(0).performClick()
        screen.findViewById<View>(R.id.bt_select_coupon).performClick()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val result = shadowOf(screen).resultIntent
        // Both ids are compared as one list, so a failure shows the store and the coupon together.
        // A default of -1 catches a missing extra.
        assertEquals(listOf(102, 171), listOf(result.getIntExtra("storeId", -1), result.getIntExtra("couponId", -1)))
        // Delivers the chooser's result to checkout as if the chooser had returned, using the
        // original request intent. Checkout then applies the coupon and recomputes the discount.
        shadowOf(checkout).receiveResult(asked.intent, Activity.RESULT_OK, result)
        idleUntil { checkout.text(R.id.tv_order_all_favorable) == "已优惠5.00元" }
    }

    @Test
    fun aTapOnARowBeingReplacedIsIgnoredAndAChoiceMadeBeforeAReloadIsNotReturned() {
        val (checkout, rows) = checkout()
        val (screen, _) = chooser(checkout, rows)
        val list = screen.findViewById<RecyclerView>(R.id.use_coupon_recycler_view)
        idleUntil { list.adapter?.itemCount == 1 }
        // Reload brings the screen back and waits until row 0 holds a different object (compared
        // with !==). Waiting on the identity shows the data was replaced, not just redrawn from
        // the same bean.
        val reload = {
            val shown = list.rows[0]
            screen.comeBack()
            idleUntil { list.rows[0] !== shown }
        }
        // nothing chosen yet; a tap on a row while the list is being redrawn has no position and chooses nothing
        val row = list.rowAt(0)
        // notifyDataSetChanged leaves the existing holders with no adapter position until the next
        // layout, so a click on the old row view cannot be mapped to a position and selects
        // nothing.
        list.adapter!!.notifyDataSetChanged()
        row.performClick()
        assertFalse((list.rows[0] as UseCouponBean).isSelect)
        // a coupon is ticked, then the screen comes back and reloads: none is ticked, and none is returned
        list.rowAt(0).performClick()
        assertTrue((list.rows[0] as UseCouponBean).isSelect)
        reload()
        // Reads the checkbox of the row as it is drawn after the reload, not the bean, so the
        // screen shows nothing ticked.
        assertFalse(list.rowAt(0).findViewById<CheckBox>(R.id.cb_select_coupon).isChecked)
        screen.findViewById<View>(R.id.bt_select_coupon).performClick()
        assertTrue(screen.isFinishing)
        // Selecting with nothing ticked still finishes the chooser, but with RESULT_CANCELED and
        // no coupon.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
    }
}
