/*
 * Pays an unpaid order reached from the mine tab's wait-pay entry; each test gets a fresh backend,
 * a signed-in member and one new order of SKU 137. paymentScreen goes from the list's 付款 button to
 * OrderPaymentActivity and waits until the pay-type list holds its two rows. A pay result reaches
 * the screen as "Success" posted on the LiveEventBus key "WechatPay", and the screen then asks the
 * backend. The tests post that event themselves and decide the backend's answer beforehand: left
 * unpaid it is refused, and paid through payInBackend it opens PaySuccessActivity.
 */
package cn.pelrinia.yoga.ui.mine.order.payment

import android.widget.Button
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.mainOnTab
import cn.pelrinia.yoga.opened
import cn.pelrinia.yoga.signIn
import cn.pelrinia.yoga.ui.mine.order.OrderListActivity
import cn.pelrinia.yoga.ui.mine.order.OrderTestKit.newOrder
import cn.pelrinia.yoga.ui.mine.order.OrderTestKit.order
import cn.pelrinia.yoga.ui.mine.order.bean.OrderListBottomBean
import cn.pelrinia.yoga.ui.mine.order.buttonOf
import cn.pelrinia.yoga.ui.mine.order.rowAt
import cn.pelrinia.yoga.ui.mine.order.rows
import cn.pelrinia.yoga.ui.mine.order.shownList
import cn.pelrinia.yoga.ui.mine.order.status.PaySuccessActivity
import cn.pelrinia.yoga.ui.mine.order.text
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import cn.pelrinia.yoga.awaitOpened
import cn.pelrinia.yoga.payInBackend

/** Paying an unpaid order from my orders' 待付款 tab. */
@RunWith(RobolectricTestRunner::class)
class OrderPaymentScreenTest {
    private lateinit var orderSn: String

    @Before
    fun anUnpaidOrder() {
        Backend.fresh()
        signIn()
        orderSn = newOrder(137)
    }

    private fun paymentScreen(): OrderPaymentActivity {
        val main = mainOnTab(4)
        main.findViewById<android.view.View>(R.id.iv_mine_wait_pay).performClick()
        val orders = main.opened(OrderListActivity::class.java)
        val list = orders.shownList()
        // Finds this order's bottom row by order number and taps its 付款 button.
        list.buttonOf(list.rows.indexOfFirst { it is OrderListBottomBean && it.orderSn == orderSn }, "付款").performClick()
        val screen = orders.awaitOpened(OrderPaymentActivity::class.java)
        // The screen is ready once both pay-type rows are present.
        idleUntil { (screen.findViewById<RecyclerView>(R.id.rv_pay_list).adapter?.itemCount ?: 0) == 2 }
        return screen
    }

    @Test
    fun payingShowsTheAmountAndTimeLeftAndAnUnpaidAnswerKeepsTheOrderUnpaid() {
        val screen = paymentScreen()
        val id = order(orderSn)!!.orderId
        // The expected amount is the backend's own payAmount for the order, so the check does not
        // depend on seed prices.
        val payAmount = runBlocking {
            MyApplication.instance.kodein.direct.instance<UserService>().fetchOrderInfo("""{"orderId":$id}""".toRequestBody()).data.payAmount
        }
        idleUntil { screen.text(R.id.tv_order_pay_amount) == "￥$payAmount" }
        // The countdown text starts with 29 minutes, so it began just now and is counting down.
        idleUntil { screen.text(R.id.tv_order_pay_surplus_time).startsWith("支付剩余时间：29:") }
        // no pay type chosen, and none shown ticked: nothing is asked
        val types = screen.findViewById<RecyclerView>(R.id.rv_pay_list)
        // Neither pay-type row shows its checkbox ticked when the screen opens.
        assertFalse((0..1).any { types.rowAt(it).findViewById<CheckBox>(R.id.cb_pay_type).isChecked })
        screen.findViewById<Button>(R.id.bt_right_pay).performClick()
        // With no type chosen, pressing pay shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast())
        // Row 0 needs the WeChat app, which is not installed, so paying with it reports that.
        types.rowAt(0).performClick()
        screen.findViewById<Button>(R.id.bt_right_pay).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "请安装微信客户端" }
        // Row 1 is tried next; its payment fails with a message starting "支付失败".
        types.rowAt(1).performClick()
        screen.findViewById<Button>(R.id.bt_right_pay).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast()?.startsWith("支付失败") == true }
        // a pay result coming back is checked with the backend, which answers unpaid
        LiveEventBus.get<Any>("WechatPay").post("Success")
        // The backend check can take several rounds, hence the longer wait of 20; the order stays
        // at status 0 and the screen stays open.
        idleUntil(20) { ShadowToast.getTextOfLatestToast() == "支付校验失败" }
        assertFalse(screen.isFinishing)
        assertEquals(0, order(orderSn)!!.status)
    }

    @Test
    fun aPaymentTheBackendConfirmsOpensTheSuccessScreenWithItsResult() {
        val screen = paymentScreen()
        // Marks the order paid in the backend with the pay type "微信支付", so the check that follows
        // the event succeeds.
        payInBackend(orderSn, "微信支付", "orders", "orderSn")
        LiveEventBus.get<Any>("WechatPay").post("Success")
        // A confirmed payment closes the payment screen and opens the success screen.
        idleUntil(20) { screen.isFinishing }
        val success = screen.opened(PaySuccessActivity::class.java)
        assertTrue(success.text(R.id.tv_order_number).contains(orderSn))
        assertTrue(success.text(R.id.tv_order_pay_type).contains("微信支付"))
        // The pay time is the fixed time the backend records for a payment.
        assertTrue(success.text(R.id.tv_order_pay_time).contains("2026-12-16 10:00:00"))
        success.findViewById<Button>(R.id.bt_back).performClick()
        // The back button closes the success screen.
        assertTrue(success.isFinishing)
    }
}
