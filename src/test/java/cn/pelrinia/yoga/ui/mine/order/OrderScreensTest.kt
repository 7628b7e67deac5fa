/*
 * Tests my orders under Robolectric: the status tabs, refresh and load-more, the order detail and
 * each order button, against a reset backend with a signed-in member. Orders are placed through
 * OrderTestKit.newOrder with SKU ids and read back with order and myOrders, so a test can check
 * both the list rows and the status the backend stores. The list is a MultiTypeAdapter whose items
 * show an order as an OrderInfoBean head, OrderProductWrapBean product rows and an
 * OrderListBottomBean row carrying the button bar. Tests find rows by type and by order number or
 * id, and rowAt lays a row out before it is clicked. Confirm dialogs go through tapInDialog, which
 * waits a second before tapping.
 */
package cn.pelrinia.yoga.ui.mine.order

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.data.http.api.MallService
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.mainOnTab
import cn.pelrinia.yoga.opened
import cn.pelrinia.yoga.all
import cn.pelrinia.yoga.layOutOnPhone
import cn.pelrinia.yoga.widget.CustomPageTitleView
import cn.pelrinia.yoga.pull
import cn.pelrinia.yoga.signIn
import cn.pelrinia.yoga.ui.mall.detail.ProductDetailActivity
import cn.pelrinia.yoga.ui.mall.store.MallStoreDetailActivity
import cn.pelrinia.yoga.ui.mine.afterSale.list.AfterSaleListActivity
import cn.pelrinia.yoga.ui.mine.evaluation.list.EvlaVoListActivity
import cn.pelrinia.yoga.ui.mine.message.chat.ChatActivity
import cn.pelrinia.yoga.ui.mine.order.OrderTestKit.myOrders
import cn.pelrinia.yoga.ui.mine.order.OrderTestKit.newOrder
import cn.pelrinia.yoga.ui.mine.order.OrderTestKit.order
import cn.pelrinia.yoga.ui.mine.order.bean.OrderInfoBean
import cn.pelrinia.yoga.ui.mine.order.bean.OrderListBottomBean
import cn.pelrinia.yoga.ui.mine.order.bean.OrderProductWrapBean
import cn.pelrinia.yoga.ui.mine.order.detail.OrderDetailActivity
import cn.pelrinia.yoga.ui.mine.order.express.ExpressInfoActivity
import cn.pelrinia.yoga.ui.mine.order.payment.OrderPaymentActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import cn.pelrinia.yoga.awaitOpened

/** My orders from the mine tab: the status tabs, paging, the detail and each order button. */
@RunWith(RobolectricTestRunner::class)
class OrderScreensTest {
    @Before
    fun signedIn() {
        // The backend is reset before signIn, so the seed orders are the same for every test and
        // newOrder adds to them.
        Backend.fresh()
        signIn()
    }

    /**
     * row is the id of the mine-tab entry to tap, for example all orders, wait-pay or wait-ship;
     * the tab the list opens on follows from it.
     */
    private fun ordersFromMine(row: Int): OrderListActivity {
        val main = mainOnTab(4)
        main.findViewById<View>(row).performClick()
        return main.opened(OrderListActivity::class.java)
    }

    /**
     * Index of the order's bottom row by order number, or -1 if the list does not hold it; rowAt
     * would then fail.
     */
    private fun RecyclerView.bottomOf(orderSn: String) = rows.indexOfFirst { it is OrderListBottomBean && it.orderSn == orderSn }
    /**
     * The same lookup by order id; the seed order with id 193 is found this way.
     */
    private fun RecyclerView.bottomOf(orderId: Int) = rows.indexOfFirst { it is OrderListBottomBean && it.orderId == orderId }

    /**
     * Ten new orders fill exactly one page, which makes the paging counts below exact.
     */
    @Test
    fun myOrdersShowByStatusTabRefreshAndLoadMoreAndTheDetailCopiesTheOrderNumber() {
        repeat(10) { newOrder(137) }
        val screen = ordersFromMine(R.id.tv_mine_all_order)
        var list = screen.shownList()
        // The first page holds ten order heads.
        assertEquals(10, list.rows.count { it is OrderInfoBean })
        // Only the page on screen is resumed, which singles out the current tab's fragment among
        // those the pager keeps.
        val layout = screen.supportFragmentManager.fragments.filterIsInstance<OrderListFragment>().first { it.isResumed }
            .requireView().findViewById<SmartRefreshLayout>(R.id.order_list_refresh_layout)
        // Scrolls to the last row before the upward pull, so the pull acts at the end of the list.
        list.rowAt(list.rows.size - 1)
        layout.pull(-1200f)
        // Load-more brings the heads to 14: the second page adds the four orders the first page
        // left out.
        idleUntil { list.rows.count { it is OrderInfoBean } == 14 }
        // This order is placed after the list loaded, so only a refresh can show it.
        val placed = newOrder(135)
        list.rowAt(0)
        layout.pull(1200f)
        // Waiting for the new order's bottom row proves the refresh reached the backend; the list
        // is then back to one page of ten heads.
        idleUntil { list.bottomOf(placed) != -1 }
        assertEquals(10, list.rows.count { it is OrderInfoBean })
        // a swipe toward the next tab makes its title bold and the one it leaves normal
        val pager = screen.findViewById<ViewPager2>(R.id.vp_order_list)
        val titles = screen.findViewById<View>(R.id.order_magic_indicator).all().filterIsInstance<CustomPageTitleView>()
        // Gives the decor view phone dimensions, so the pager has a width to drag across.
        screen.window.decorView.layOutOnPhone()
        pager.beginFakeDrag()
        // -300 drags toward the second tab, far enough for the title styles to change mid-drag.
        pager.fakeDragBy(-300f)
        assertEquals(listOf(Typeface.NORMAL, Typeface.BOLD), titles.take(2).map { it.typeface.style })
        // Ends the drag so the pager can be moved again by setCurrentItem.
        pager.endFakeDrag()
        // the 待收货 tab holds the shipped seed order only
        pager.setCurrentItem(3, false)
        // The list is looked up again because the new tab has its own fragment and RecyclerView.
        list = screen.shownList()
        val heads = list.rows.filterIsInstance<OrderInfoBean>()
        assertEquals(listOf("M20261201001"), heads.map { it.orderSn })
        assertEquals("待收货", list.rowAt(0).findViewById<TextView>(R.id.tv_order_head_status).text.toString())
        // Row 1, the product row under the head, opens the order's detail screen.
        list.rowAt(1).performClick()
        val detail = screen.opened(OrderDetailActivity::class.java)
        // The detail fills its fields after loading, so the status is awaited before the other
        // fields are read.
        idleUntil { detail.text(R.id.tv_order_status) == "待收货" }
        assertEquals("订单编号：191", detail.text(R.id.tv_order_number))
        // The copy button puts the displayed order number, "191", on the clipboard and shows a
        // confirmation toast.
        detail.findViewById<View>(R.id.tv_order_number_copy).performClick()
        val clip = (detail.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("191", clip.getItemAt(0).text.toString())
        assertEquals("订单号复制成功", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Covers one order in each status: two placed here and the three seed orders.
     */
    @Test
    fun eachStatusShowsItsTextButtonsAndTotalsAndOnlyPayIsRed() {
        val cancelled = newOrder(137)
        // Two SKUs from different stores; the order number of the store order checked below has
        // one item.
        val unpaid = newOrder(131, 138)
        // Cancels straight through UserService, so the list shows the cancelled order on its first
        // load.
        runBlocking { MyApplication.instance.kodein.direct.instance<UserService>().cancelOrder("""{"orderSn":"$cancelled"}""".toRequestBody()) }
        val list = ordersFromMine(R.id.tv_mine_all_order).shownList()
        // Maps each order number to its head status text and its buttons in left-to-right order.
        val expected = mapOf(unpaid to ("待付款" to listOf("取消订单", "付款")), "M20261205001" to ("待发货" to listOf("联系客服", "售后")),
            "M20261201001" to ("待收货" to listOf("查看物流", "确认收货")),
            "M20261115001" to ("交易成功" to listOf("删除订单", "售后", "再次购买", "评价")), cancelled to ("已取消" to listOf("删除订单", "再次购买")))
        val red = list.resources.getColor(R.color.red_text_color)
        expected.forEach { (orderSn, shown) ->
            val head = list.rows.indexOfFirst { it is OrderInfoBean && it.orderSn == orderSn }
            assertEquals(shown.first, list.rowAt(head).findViewById<TextView>(R.id.tv_order_head_status).text.toString())
            // The buttons live in the order's bottom row, not its head.
            val bar = list.rowAt(list.bottomOf(orderSn)).findViewById<LinearLayout>(R.id.ll_order_button_container)
            assertEquals(shown.second, bar.buttonNames())
            // For example, the buttons [取消订单, 付款] must give the colour pattern [false, true]; no
            // other button in any status is red.
            assertEquals(shown.second.map { it == "付款" }, shown.second.map { (bar.buttonNamed(it) as TextView).currentTextColor == red })
        }
        // the bottom row totals its store's order: its items, with the store's freight
        val bottom = list.rowAt(list.bottomOf(unpaid))
        // The expected total is the backend's totalAmount for the order, not a fixed figure.
        assertEquals(listOf("￥${order(unpaid)!!.totalAmount}", "(共1件)"),
            listOf(R.id.tv_order_total_amount, R.id.tv_order_total_num).map { bottom.findViewById<TextView>(it).text.toString() })
    }

    /**
     * Runs every list button in turn on one screen; each step leaves the list in the state the
     * next one starts from.
     */
    @Test
    fun theListButtonsPayCancelConfirmDeleteBuyAgainAndOpenTheirScreens() {
        // Two SKUs in one order; paying it shows a dialog that lists both stores.
        val merged = newOrder(131, 137)
        val single = newOrder(138)
        val screen = ordersFromMine(R.id.tv_mine_all_order)
        val list = screen.shownList()
        // pay a merged order: the dialog lists both stores, then the payment screen opens
        list.buttonOf(list.bottomOf(merged), "付款").performClick()
        tapInDialog(R.id.tv_confirm)
        // awaitOpened is used because the payment screen starts only after the dialog is
        // confirmed.
        assertEquals(merged, screen.awaitOpened(OrderPaymentActivity::class.java).intent.getStringExtra("orderSn"))
        // cancel asks first
        list.buttonOf(list.bottomOf(single), "取消订单").performClick()
        // The cancel confirm dialog is tapped through tapInDialog, since it ignores taps that come
        // too soon.
        tapInDialog(R.id.check_tv_sure)
        // 40 is the status the backend stores for a cancelled order; the detail test below checks
        // the same value.
        idleUntil { order(single)?.status == 40 }
        idleUntil { ShadowToast.getTextOfLatestToast() == "取消订单成功" }
        // track the parcel, then confirm its receipt
        list.buttonOf(list.bottomOf("M20261201001"), "查看物流").performClick()
        val express = screen.opened(ExpressInfoActivity::class.java)
        // The tracking data loads after the screen opens, so the number is awaited before the
        // carrier name and the three tracking entries are checked.
        idleUntil { express.text(R.id.tv_express_number).contains("SF1234567890") }
        assertTrue(express.text(R.id.tv_express_name).contains("顺丰速运"))
        assertEquals(3, express.findViewById<RecyclerView>(R.id.rv_express_list).adapter!!.itemCount)
        list.buttonOf(list.bottomOf("M20261201001"), "确认收货").performClick()
        tapInDialog(R.id.check_tv_sure)
        // Confirming receipt sets the seed order's status to 30 in the backend.
        idleUntil { order("M20261201001")?.status == 30 }
        // buy again puts the items back in the cart; after-sale and evaluate open their screens
        list.buttonOf(list.bottomOf(193), "再次购买").performClick()
        // Order 193 is the seed order M20261115001, a completed order whose bar offers buy again,
        // after-sale, evaluate and delete.
        idleUntil { ShadowToast.getTextOfLatestToast() == "已加入购物车" }
        val cart = runBlocking { MyApplication.instance.kodein.direct.instance<MallService>().queryShopCartProductCount().data }
        // The cart count reads 1 after buy again.
        assertEquals(1, cart)
        list.buttonOf(list.bottomOf(193), "售后").performClick()
        // The after-sale screen is started with the order number, while the evaluate screen below
        // gets the order id.
        assertEquals("M20261115001", screen.opened(AfterSaleListActivity::class.java).intent.getStringExtra("orderSn"))
        list.buttonOf(list.bottomOf(193), "评价").performClick()
        assertEquals(193, screen.opened(EvlaVoListActivity::class.java).intent.getIntExtra("orderId", 0))
        list.buttonOf(list.bottomOf(193), "删除订单").performClick()
        tapInDialog(R.id.check_tv_sure)
        // Deleting removes the order from the backend's list, not just from the screen.
        idleUntil { myOrders().none { it.orderId == 193 } }
        // the store's name opens the store
        idleUntil { list.rows.none { it is OrderInfoBean && it.orderId == 193 } }
        // Row indexes are looked up only after the deleted order's rows have left the list, since
        // its removal shifts every later row.
        list.rowAt(list.rows.indexOfFirst { it is OrderInfoBean && it.orderSn == single }).findViewById<View>(R.id.tv_order_head_name).performClick()
        // Checks only which activity was started, through the shadow's next started activity.
        assertEquals(MallStoreDetailActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    /**
     * Starts from the wait-pay tab, where the new order of SKU 137 is listed.
     */
    @Test
    fun theDetailOpensTheProductAndTheStoreAndItsButtonsAct() {
        val orderSn = newOrder(137)
        val orderId = order(orderSn)!!.orderId
        val list = ordersFromMine(R.id.iv_mine_wait_pay).shownList()
        // The list's context is its OrderListActivity, which is needed to find the screens it
        // opens.
        val screen = list.context as OrderListActivity
        // A product row is found by order id, because product rows carry no order number in these
        // lookups.
        list.rowAt(list.rows.indexOfFirst { it is OrderProductWrapBean && it.orderId == orderId }).performClick()
        val detail = screen.opened(OrderDetailActivity::class.java)
        // The detail fills its fields after loading, so the status is awaited before the amounts
        // are read.
        idleUntil { detail.text(R.id.tv_order_status) == "待付款" }
        // the store's freight of 8.00 is added below its free-freight line of 59.00
        assertEquals(listOf("￥47.00", "￥8.00", "￥0.00", "￥47.00"), listOf(R.id.tv_order_total_amount, R.id.tv_order_freight,
            R.id.tv_order_discount, R.id.tv_order_amount).map { detail.text(it) })
        val products = detail.findViewById<RecyclerView>(R.id.rv_order_product_list)
        // In the detail's own list, row 1 is a product and opens ProductDetailActivity; row 0 is
        // the store head, whose name opens the store.
        products.rowAt(1).performClick()
        val product = shadowOf(detail).nextStartedActivity
        assertEquals(ProductDetailActivity::class.java.name, product.component!!.className)
        products.rowAt(0).findViewById<View>(R.id.tv_order_head_name).performClick()
        val store = shadowOf(detail).nextStartedActivity
        assertEquals(MallStoreDetailActivity::class.java.name, store.component!!.className)
        val buttons = detail.findViewById<LinearLayout>(R.id.ll_order_button_container)
        buttons.buttonNamed("付款").performClick()
        // The payment screen gets the same order number as from the list.
        assertEquals(orderSn, detail.awaitOpened(OrderPaymentActivity::class.java).intent.getStringExtra("orderSn"))
        buttons.buttonNamed("取消订单").performClick()
        tapInDialog(R.id.check_tv_sure)
        // Cancelling from the detail closes it; the backend then holds status 40.
        idleUntil { detail.isFinishing }
        assertEquals(40, order(orderSn)!!.status)
    }

    /**
     * The order is cancelled through the service first, since delete is offered for cancelled
     * orders.
     */
    @Test
    fun deletingAnOrderFromItsDetailClosesTheDetail() {
        val cancelled = newOrder(137)
        val orderId = order(cancelled)!!.orderId
        runBlocking { MyApplication.instance.kodein.direct.instance<UserService>().cancelOrder("""{"orderSn":"$cancelled"}""".toRequestBody()) }
        val list = ordersFromMine(R.id.tv_mine_all_order).shownList()
        list.rowAt(list.rows.indexOfFirst { it is OrderProductWrapBean && it.orderId == orderId }).performClick()
        val detail = (list.context as OrderListActivity).opened(OrderDetailActivity::class.java)
        // The detail words a cancelled order "交易取消", while the list head says "已取消".
        idleUntil { detail.text(R.id.tv_order_status) == "交易取消" }
        detail.findViewById<LinearLayout>(R.id.ll_order_button_container).buttonNamed("删除订单").performClick()
        tapInDialog(R.id.check_tv_sure)
        // A successful delete closes the detail; the toast and the backend list are checked after.
        idleUntil { detail.isFinishing }
        assertEquals("订单删除成功", ShadowToast.getTextOfLatestToast())
        assertTrue(myOrders().none { it.orderId == orderId })
    }

    /**
     * Relies on the seed order M20261205001, the only paid order waiting to ship, so the first
     * bottom row on this tab is its bar.
     */
    @Test
    fun aPaidOrderWaitingToShipOffersTheStoresChat() {
        val list = ordersFromMine(R.id.iv_mine_wait_ship).shownList()
        val screen = list.context as OrderListActivity
        val bottom = list.rows.indexOfFirst { it is OrderListBottomBean }
        list.buttonOf(bottom, "联系客服").performClick()
        assertEquals(ChatActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // The row just above the bottom row is the order's product row, which opens the detail.
        list.rowAt(bottom - 1).performClick()
        val detail = screen.opened(OrderDetailActivity::class.java)
        idleUntil { detail.text(R.id.tv_order_status) == "待发货" }
        detail.findViewById<LinearLayout>(R.id.ll_order_button_container).buttonNamed("联系客服").performClick()
        // The detail's own 联系客服 button starts ChatActivity, as the list's did.
        assertEquals(ChatActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
    }
}
