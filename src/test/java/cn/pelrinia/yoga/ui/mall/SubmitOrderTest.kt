/*
 * Checks checkout from the cart, with the backend reset and signed into before each test. Setup
 * fills the cart with two SKUs and adds a second, non-default address through the injected
 * services. `checkout()` opens the cart tab, submits, and waits for the settlement list: the
 * address row plus one row per store. One test picks a coupon and another address, submits, and
 * reads the created orders back through `UserService`. The other submits unchanged, finds both
 * store orders in the pending-payment list, pays them together and checks the success screen.
 */
package cn.pelrinia.yoga.ui.mall

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.data.http.api.MallService
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.awaitOpened
import cn.pelrinia.yoga.dialogWith
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.mainOnTab
import cn.pelrinia.yoga.opened
import cn.pelrinia.yoga.payInBackend
import cn.pelrinia.yoga.signIn
import cn.pelrinia.yoga.tabPage
import cn.pelrinia.yoga.tapItem
import cn.pelrinia.yoga.ui.mall.submit.SubmitOrderActivity
import cn.pelrinia.yoga.ui.mine.address.AddressManagerActivity
import cn.pelrinia.yoga.ui.mine.coupon.use.UseCouponActivity
import cn.pelrinia.yoga.ui.mine.order.OrderListActivity
import cn.pelrinia.yoga.ui.mine.order.OrderTestKit.myOrders
import cn.pelrinia.yoga.ui.mine.order.bean.OrderInfoBean
import cn.pelrinia.yoga.ui.mine.order.bean.OrderListBottomBean
import cn.pelrinia.yoga.ui.mine.order.bean.OrderProductWrapBean
import cn.pelrinia.yoga.ui.mine.order.buttonOf
import cn.pelrinia.yoga.ui.mine.order.payment.OrderPaymentActivity
import cn.pelrinia.yoga.ui.mine.order.rowAt
import cn.pelrinia.yoga.ui.mine.order.rows
import cn.pelrinia.yoga.ui.mine.order.shownList
import cn.pelrinia.yoga.ui.mine.order.status.PaySuccessActivity
import cn.pelrinia.yoga.ui.mine.order.tapInDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import cn.pelrinia.yoga.ui.shoppingcart.ShoppingCartFragment
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Order submission from the member's cart, which holds a top of the first shop (89.00, under its free-freight line of 99.00)
 * and a mat of the second (199.00); the member holds a 5.00 coupon of the second shop and the seed's default address.
 */
@RunWith(RobolectricTestRunner::class)
class SubmitOrderTest {
    /**
     * Services come from the application's Kodein container, so setup calls the same `MallService`
     * and `UserService` the screens use.
     */
    private val kodein = MyApplication.instance.kodein.direct

    @Before
    fun cartFilled() {
        Backend.fresh()
        signIn()
        runBlocking {
            // One each of SKUs 131 and 135 puts one product of each shop in the cart.
            // `runBlocking` waits for every call, so the cart is filled before any screen opens.
            for (sku in listOf(131, 135)) kodein.instance<MallService>().addShopCart("""{"skuId":$sku,"quantity":1}""".toRequestBody())
            // The added address has `defaultStatus` 0, so checkout still starts with the seed's
            // default address.
            kodein.instance<UserService>().addOrEditAddress("""{"name":"陈二","phoneNumber":"13900000000","province":"上海市","city":"上海市",
                "region":"徐汇区","detailAddress":"漕溪北路1号","defaultStatus":0}""".toRequestBody())
        }
    }

    private fun checkout(): SubmitOrderActivity {
        val main = mainOnTab(3)
        val cart = main.tabPage<ShoppingCartFragment>()
        // 89.00 plus 199.00 makes 288.00; waiting on that total ensures both items have loaded
        // before submitting.
        idleUntil { cart.findViewById<TextView>(R.id.tv_shop_cart_all_cost).text.toString() == "合计:288.00" }
        cart.findViewById<View>(R.id.tv_shop_cart_submit).performClick()
        val submit = main.opened(SubmitOrderActivity::class.java)
        // Three rows: the address row and one row for each of the two stores.
        idleUntil { submit.findViewById<RecyclerView>(R.id.submit_order_list_recycler_view).adapter!!.itemCount == 3 }
        return submit
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Hands [chooser]'s result back to [submit], as closing it does. */
    private fun returnResult(submit: SubmitOrderActivity, chooser: Activity) {
        // Fails at once if the chooser closed without setting RESULT_OK, before anything is
        // forwarded.
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).resultCode)
        // The result is delivered to `submit` by hand, matched to its request by the chooser's own
        // start intent.
        shadowOf(submit).receiveResult(chooser.intent, Activity.RESULT_OK, shadowOf(chooser).resultIntent)
    }

    @Test
    fun theOrderTakesTheChosenAddressCouponAndNoteAndOpensItsPayment() {
        val submit = checkout()
        val list = submit.findViewById<RecyclerView>(R.id.submit_order_list_recycler_view).laidOut()
        assertEquals("林小满", list.row(0).findViewById<TextView>(R.id.tv_order_person_name).text.toString())
        // The first store's 89.00 is below its 99.00 free-freight line, so it pays 10.00 freight;
        // the second store's 199.00 ships free.
        assertEquals("10.00", list.row(1).findViewById<TextView>(R.id.tv_order_freight).text.toString())
        assertEquals("包邮", list.row(2).findViewById<TextView>(R.id.tv_order_freight).text.toString())
        // 288.00 of goods plus 10.00 freight gives 298.00.
        assertEquals("合计:298.00", text(submit, R.id.tv_order_all_cost))
        assertEquals("0元", list.row(2).findViewById<TextView>(R.id.tv_order_coupon_amount).text.toString())
        // a note typed first stays with its shop when the coupon and the address fetch the settlement again
        list.row(1).findViewById<EditText>(R.id.tv_order_remarks).setText("请周末送达")

        // Tapping the second store's coupon amount opens the coupon chooser for that store, where
        // the member's one coupon is the only item.
        list.row(2).findViewById<View>(R.id.tv_order_coupon_amount).performClick()
        val coupons = submit.opened(UseCouponActivity::class.java)
        val couponList = coupons.findViewById<RecyclerView>(R.id.use_coupon_recycler_view)
        idleUntil { couponList.adapter?.itemCount == 1 }
        couponList.tapItem(0)
        coupons.findViewById<View>(R.id.bt_select_coupon).performClick()
        returnResult(submit, coupons)
        // The 5.00 coupon takes 298.00 down to 293.00.
        idleUntil { text(submit, R.id.tv_order_all_cost) == "合计:293.00" }
        assertEquals("已优惠5.00元", text(submit, R.id.tv_order_all_favorable))
        assertEquals("-5.00元", list.row(2).findViewById<TextView>(R.id.tv_order_coupon_amount).text.toString())

        // another address keeps the coupon chosen for the second shop
        list.row(0).findViewById<View>(R.id.cl_order_option_address).performClick()
        val addresses = submit.opened(AddressManagerActivity::class.java)
        val addressList = addresses.findViewById<RecyclerView>(R.id.address_recycler_view)
        idleUntil { addressList.adapter?.itemCount == 2 }
        // Row 1 is the address added in setup, whose receiver name the checkout then shows.
        addressList.row(1).findViewById<View>(R.id.cl_address_item_main).performClick()
        returnResult(submit, addresses)
        idleUntil { list.row(0).findViewById<TextView>(R.id.tv_order_person_name).text.toString() == "陈二" }
        // The total stays at 293.00 after the address change refetches the settlement, so the
        // coupon was kept.
        idleUntil { text(submit, R.id.tv_order_all_cost) == "合计:293.00" }

        shadowOf(submit).clearNextStartedActivities()
        submit.findViewById<View>(R.id.tv_submit_order).performClick()
        // Submitting is asynchronous, so the test waits for a started activity before taking it as
        // the payment screen.
        idleUntil { shadowOf(submit).peekNextStartedActivity() != null }
        val payment = submit.opened(OrderPaymentActivity::class.java)
        val orderSn = payment.intent.getStringExtra("orderSn")!!
        // each store's part is an order of its own under the one order number, with its note, coupon and amount
        val orders = myOrders().filter { it.orderSn == orderSn }.sortedBy { it.orderId }
        val held = orders.map { runBlocking { kodein.instance<UserService>().fetchOrderInfo("""{"orderId":${it.orderId}}""".toRequestBody()) }.data()!! }
        // The first order is 89.00 plus 10.00 freight with no coupon, so it pays 99.00. The second
        // is 199.00 less the 5.00 coupon, free of freight, so it pays 194.00. Both take the chosen
        // address, and only the first carries the note typed into its row.
        assertEquals(listOf(listOf("陈二", "请周末送达", "0.00", "99.00"), listOf("陈二", "", "5.00", "194.00")),
            held.map { listOf(it.receiverName, it.note, it.couponAmount, it.payAmount) })
    }

    @Test
    fun aCheckoutFromTwoStoresIsTwoOrdersInMyOrdersPaidTogether() {
        val submit = checkout()
        // Only the start of the payment screen is awaited; the test then looks at the orders from
        // the mine tab instead.
        submit.findViewById<View>(R.id.tv_submit_order).performClick()
        idleUntil { shadowOf(submit).peekNextStartedActivity() != null }
        val main = mainOnTab(4)
        main.findViewById<View>(R.id.iv_mine_wait_pay).performClick()
        val orders = main.opened(OrderListActivity::class.java)
        val list = orders.shownList()
        val heads = list.rows.filterIsInstance<OrderInfoBean>()
        assertEquals(2, heads.size)
        // For one order, collects the head's store name and each product row's name in list order,
        // so each order reads as its store followed by its product.
        fun shown(orderId: Int) = list.rows.indices.filter { (list.rows[it] as? OrderInfoBean)?.orderId == orderId || (list.rows[it] as? OrderProductWrapBean)?.orderId == orderId }
            .map { list.rowAt(it).findViewById<TextView>(if (list.rows[it] is OrderInfoBean) R.id.tv_order_head_name else R.id.tv_normal_product_name).text.toString() }
        // Compared as a set, because the order of the two heads in the list is not asserted.
        assertEquals(setOf(listOf("莲花瑜伽旗舰店", "速干瑜伽上衣"), listOf("山谷装备", "天然橡胶瑜伽垫 6mm")), heads.map { shown(it.orderId) }.toSet())
        // paying one lists both stores first, then pays the whole checkout
        list.buttonOf(list.rows.indexOfFirst { it is OrderListBottomBean }, "付款").performClick()
        val stores = dialogWith(R.id.rv_order_list).findViewById<RecyclerView>(R.id.rv_order_list)
        assertEquals(listOf("莲花瑜伽旗舰店", "山谷装备"), (0..1).map { stores.rowAt(it).findViewById<TextView>(R.id.tv_store_name).text.toString() })
        tapInDialog(R.id.tv_confirm)
        val payment = orders.awaitOpened(OrderPaymentActivity::class.java)
        // Both orders are paid at once: 99.00 for the first store plus 199.00 for the second, with
        // no coupon, is 298.00.
        idleUntil { text(payment, R.id.tv_order_pay_amount) == "￥298.00" }
        val orderSn = payment.intent.getStringExtra("orderSn")!!
        // The order is marked paid in the backend before the `WechatPay` event's `Success` is
        // posted. The screen then finishes and opens the success page with the same amount.
        payInBackend(orderSn, "微信支付", "orders", "orderSn")
        LiveEventBus.get<Any>("WechatPay").post("Success")
        idleUntil(20) { payment.isFinishing }
        assertEquals("298.00", text(payment.opened(PaySuccessActivity::class.java), R.id.tv_order_pay_amount))
    }
}
