package cn.pelrinia.yoga.ui.yoga.live

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.awaitOpened
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.payInBackend
import cn.pelrinia.yoga.signIn
import cn.pelrinia.yoga.tapItem
import cn.pelrinia.yoga.ui.mine.order.status.PaySuccessActivity
import cn.pelrinia.yoga.ui.yoga.live.buy.LiveBuyActivity
import cn.pelrinia.yoga.ui.yoga.live.detail.LiveDetailActivity
import cn.pelrinia.yoga.ui.yoga.live.transparent.LiveTransparentActivity
import cn.pelrinia.yoga.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A member buys a paid live room from the live list: the order, the pay types, a payment, its check, and the room. */
@RunWith(RobolectricTestRunner::class)
class LiveBuyTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() { Backend.fresh() }
    }

    @Test
    fun aPaidRoomIsBoughtAndThenOpens() {
        signIn()
        val (live, rooms) = liveRooms()
        rooms.tapItem(1)
        val check = Robolectric.buildActivity(LiveTransparentActivity::class.java, shadowOf(live).nextStartedActivity).setup()
        val buy = check.get().awaitOpened(LiveBuyActivity::class.java)
        check.pause().stop()
        assertEquals("￥19.90", buy.findViewById<TextView>(R.id.tv_order_pay_amount).text.toString())
        val types = buy.findViewById<RecyclerView>(R.id.rv_pay_list)
        idleUntil { buy.orderId.isNotEmpty() && (types.adapter?.itemCount ?: 0) == 2 }

        // Alipay answers unpaid, and the screen says so
        types.tapItem(1)
        buy.findViewById<View>(R.id.bt_right_pay).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast()?.startsWith("支付失败") == true }

        // once the payment is settled, WeChat's answer makes the screen check it with the server
        payInBackend(buy.orderId, "微信支付")
        Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get().onResp(PayResp().apply { errCode = 0 })
        val success = buy.awaitOpened(PaySuccessActivity::class.java)
        assertEquals("19.90", success.findViewById<TextView>(R.id.tv_order_pay_amount).text.toString())
        assertEquals("微信支付", success.findViewById<TextView>(R.id.tv_order_pay_type).text.toString())
        assertTrue(buy.isFinishing)

        // back from the pay-success screen, the room check finds the room bought and opens it
        success.findViewById<View>(R.id.bt_back).performClick()
        check.start().resume()
        val room = check.get().awaitOpened(LiveDetailActivity::class.java)
        assertEquals("100202", room.intent.getStringExtra("roomNo"))
    }
}
