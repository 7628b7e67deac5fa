/*
 * Shows a payment-success screen for an order. start() packs the order serial, payment time,
 * amount, pay type name and an optional live room id into Intent extras. The activity reads them
 * back through createExtra delegates with matching keys and fills the result TextViews in
 * onCreate. Leaving by the bottom button, the title back icon or system back posts the live room
 * id on the "BUY_LIVE_EVENT" bus, but only when that id is non-empty.
 */
package cn.pelrinia.yoga.ui.mine.order.status

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.util.StatusBarHelper
import app.util.createExtra
import cn.pelrinia.yoga.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalnebex.architecture.core.base.view.activity.InjectionActivity

class PaySuccessActivity : InjectionActivity() {

    companion object {
        fun start(
            context: Context?,
            orderSn: String,
            paymentTime: String,
            payAmount: String,
            payTypeName: String,
            liveRoomId: String = "",
        ) {
            // A null context makes start a no-op, so no screen is launched.
            context?.let {
                Intent(it, PaySuccessActivity::class.java)
                    .apply {
                        putExtra("orderSn", orderSn)
                        putExtra("paymentTime", paymentTime)
                        putExtra("payAmount", payAmount)
                        putExtra("payTypeName", payTypeName)
                        // Left at its empty default, this extra makes postBuyLiveEvent skip
                        // posting.
                        putExtra("liveRoomId", liveRoomId)
                        // Inside apply, this refers to the configured Intent, so startActivity
                        // runs only after every extra is set.
                        it.startActivity(this)
                    }
            }
        }
    }

    /**
     * Each key must match the putExtra key in start exactly, or the field falls back to "".
     */
    private val mOrderSn: String by createExtra("orderSn", "")
    private val mPaymentTime: String by createExtra("paymentTime", "")
    private val mPayAmount: String by createExtra("payAmount", "")
    private val mPayTypeName: String by createExtra("payTypeName", "")
    private val mLiveRoomId: String by createExtra("liveRoomId", "")

    private fun postBuyLiveEvent() {
        // Callers that omit liveRoomId leave this field empty, so nothing is posted.
        if (!TextUtils.isEmpty(mLiveRoomId)) {
            LiveEventBus.get<Any>("BUY_LIVE_EVENT").post(mLiveRoomId)
        }
    }

    override fun onBackPressedSupport() {
        // The event is posted after the default back handling, so system back notifies subscribers
        // just as the on-screen buttons do.
        super.onBackPressedSupport()
        postBuyLiveEvent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_order_pay_success)
        StatusBarHelper.setStatusBarColor(this, resources.getColor(R.color.white), 1)
        StatusBarHelper.setLightStatusBar(this)

        val tvCommonTitle = findViewById<TextView>(R.id.tv_common_title)
        tvCommonTitle.text = "支付"
        val tvOrderNumber = findViewById<TextView>(R.id.tv_order_number)
        tvOrderNumber.text = mOrderSn
        val tvOrderPayType = findViewById<TextView>(R.id.tv_order_pay_type)
        tvOrderPayType.text = mPayTypeName
        val tvOrderPayAmount = findViewById<TextView>(R.id.tv_order_pay_amount)
        tvOrderPayAmount.text = mPayAmount
        val tvOrderPayTime = findViewById<TextView>(R.id.tv_order_pay_time)
        tvOrderPayTime.text = mPaymentTime
        findViewById<Button>(R.id.bt_back).setOnClickListener {
            // finish() only schedules the close, so the post below still runs.
            finish()
            postBuyLiveEvent()
        }
        findViewById<ImageView>(R.id.iv_common_back).setOnClickListener {
            finish()
            postBuyLiveEvent()
        }
    }

}
