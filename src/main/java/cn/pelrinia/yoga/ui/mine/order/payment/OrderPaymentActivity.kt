/*
 * Shows an unpaid order's amount and a payment countdown, lets the user pick a payment method,
 * then pays through WeChat or Alipay and asks the server to verify the result. initData subscribes
 * to four view model streams and fetches the order details and the payment method list. The chosen
 * method is kept as an index into payTypeList, so a row must be clicked before the pay button does
 * anything. The pay button requests a signed order, showPaySignResult passes it to the matching
 * SDK, and both SDK results lead to checkPayStatus. Its answer arrives in showOrderVerifyResult.
 */
package cn.pelrinia.yoga.ui.mine.order.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.entity.PayResult
import cn.pelrinia.yoga.ui.mall.submit.adapter.PayTypeListItemViewBinder
import cn.pelrinia.yoga.ui.mall.submit.bean.PaySignBean
import cn.pelrinia.yoga.ui.mall.submit.bean.PayTypeBean
import cn.pelrinia.yoga.ui.mine.order.payment.bean.OrderPaymentBean
import cn.pelrinia.yoga.ui.mine.order.payment.bean.OrderVerifyBean
import cn.pelrinia.yoga.ui.mine.order.status.PaySuccessActivity
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.PayListBean
import cn.pelrinia.yoga.widget.DividerItemDecoration

import com.alipay.sdk.app.PayTask
import com.drakeet.multitype.MultiTypeAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import app.order.payment.di.orderPaymentModule
import app.util.StatusBarHelper
import app.util.createExtra

import lib.os.handler.SafeHandler
import com.dalnebex.architecture.core.ext.observe

import kotlinx.android.synthetic.main.activity_order_payment.*

import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber

/**
 * 订单付款
 */
class OrderPaymentActivity : BaseActivity<OrderPaymentViewModel>(), View.OnClickListener {

    /**
     * Opens this screen for the given order number; a null context starts nothing.
     */
    companion object Launcher {
        fun start(context: Context?, orderSn: String) {
            context?.also {
                val intent = Intent(it, OrderPaymentActivity::class.java)
                intent.putExtra("orderSn", orderSn)
                it.startActivity(intent)
            }
        }
    }

    /**
     * Comes from the kodein container below; createViewModel hands this same instance to the base
     * class.
     */
    private val mViewModel: OrderPaymentViewModel by instance()
    private var adapter: MultiTypeAdapter? = null
    /**
     * Kept so onDestroy can cancel it; otherwise ticks would keep writing to views after the
     * screen is gone.
     */
    private var countDownTimer: PayCountDownTimer? = null
    /**
     * Read from the "orderSn" extra put by start, or empty when absent.
     */
    private val mOrderSn: String by createExtra("orderSn", "")
    /**
     * -1 means no row is selected; submitPayment and showPaySignResult do nothing until a row is
     * clicked.
     */
    private var mLastPayTypePosition = -1
    private val payTypeList = arrayListOf<PayTypeBean>()

    /**
     * Extends the parent container with orderPaymentModule and is built on first use.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(orderPaymentModule)
    }

    /**
     * Receives the message posted by the worker thread in payWithAlipay. 110 matches the what set
     * there, and other values return false so they are not consumed.
     */
    private val handler = SafeHandler {
        when (it.what) {
            110 -> {
                // obj holds the Map returned by payV2.
                @Suppress("UNCHECKED_CAST", "NAME_SHADOWING") val it = it.obj as Map<String?, String?>
                val payResult = PayResult(it)
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                val resultInfo = payResult.result// 同步返回需要验证的信息
                val resultStatus = payResult.resultStatus
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    mViewModel.checkPayStatus(mOrderSn)
                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    Toast.makeText(this@OrderPaymentActivity, "支付失败 $resultInfo", Toast.LENGTH_SHORT).show()
                }
                // Marks the message as handled.
                true
            }
            else -> false
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_order_payment

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setStatusBarColor(this, resources.getColor(R.color.page_bg_color), 1)

        //设置沉浸式状态栏
        StatusBarHelper.initStatusBar(this, 0)

        tv_common_title.text = "待支付"
        cl_order_payment_title.setBackgroundColor(resources.getColor(R.color.page_bg_color))
        iv_common_back.setOnClickListener(this)

        bt_right_pay.setOnClickListener(this)// 立即支付
    }

    override fun initData() {
        observe(mViewModel.payList, ::showPayTypeList)
        observe(mViewModel.orderPayment, ::showOrderPayment)
        observe(viewModel.paySign, ::showPaySignResult)
        observe(viewModel.orderVerify, ::showOrderVerifyResult)

        // 监听微信支付结果
        LiveEventBus.get<Any>("WechatPay").observe(this, Observer {
            // The payload type is Any, so it is compared through toString.
            if ("Success" == it.toString()) {
                mViewModel.checkPayStatus(mOrderSn)
            }
        })

        // 获取订单支付详情
        mViewModel.fetchOrderPayment(mOrderSn)
        // 获取支付列表
        mViewModel.fetchPayList()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_common_back ->// 返回
                finish()
            R.id.bt_right_pay ->// 立即支付
                submitPayment()
        }
    }

    override fun createViewModel(): OrderPaymentViewModel = mViewModel

    private fun showOrderPayment(bean: OrderPaymentBean) {
        // For example, amount 99.00 shows "￥99.00".
        tv_order_pay_amount.text = "￥${bean.amount}"

        // 说明：
        // 这里的 time 是秒作为单位，然而 CountDownTimer 是以毫秒作为单位。
        // 换言之：CountDownTimer(2000L, 1000L)
        // CountDownTimer 的第一个参数应该是毫秒，这里传2000L则为2秒，换成秒应该写成 CountDownTimer(2000L * 1000, 1000L)
        countDownTimer = PayCountDownTimer(bean.time * 1000.toLong(), 1000L)
        // For example, time 900 gives 900000 ms with a tick each second. When it runs out,
        // onFinish disables the pay button.
        countDownTimer?.start()
    }

    private fun showPayTypeList(data: PayListBean) {
        if (!data.payList.isNullOrEmpty()) {
            // Appends to the existing list, so each emission adds more rows.
            payTypeList.addAll(data.payList!!)
        }

        // The adapter is created only once, with payTypeItemClick as the row click callback.
        if (adapter == null) {
            adapter = MultiTypeAdapter()
            adapter?.register(PayTypeBean::class.java, PayTypeListItemViewBinder(::payTypeItemClick))
        }

        rv_pay_list.apply {
            // No item animator, so notifyItemChanged on selection redraws rows without a change
            // animation.
            itemAnimator = null
            layoutManager = LinearLayoutManager(this@OrderPaymentActivity)
            adapter = this@OrderPaymentActivity.adapter
            addItemDecoration(DividerItemDecoration(context, 1, 1, resources.getColor(R.color.grey_line_bg_color)))
        }

        // The adapter shows payTypeList itself, so adapter positions equal list indices in
        // payTypeItemClick.
        adapter?.items = payTypeList
    }

    /**
     * 将秒数格式化成 分:秒
     */
    private fun Long.formatCountdown(): String {
        // Seconds to minutes and seconds: 45 gives "0:45", 754 gives "12:34".
        return if (this < 60) {
            "0:${this}"
        } else {
            "${this / 60}:${this % 60}"
        }
    }

    /**
     * CountDownTimer: 倒计时
     */
    inner class PayCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Only the pay button is disabled; the order screen stays open.
         */
        override fun onFinish() {
            bt_right_pay.isEnabled = false
        }

        override fun onTick(millisUntilFinished: Long) {
            Timber.d("onTick$millisUntilFinished")
            // Integer division drops the partial second: 59999 ms shows as 59 seconds.
            tv_order_pay_surplus_time.text = "支付剩余时间：${(millisUntilFinished / 1000).formatCountdown()}"
        }
    }

    private fun submitPayment() {
        // No request is made until a payment method is selected.
        if (mLastPayTypePosition == -1) {
            return
        }
        val payType = payTypeList[mLastPayTypePosition].type
        // Sends the selected row's type; the signed result comes back through showPaySignResult.
        viewModel.getPaySign(mOrderSn, payType)
    }

    private fun payTypeItemClick(position: Int) {
        // Unchecks the old row only when a different row is clicked; clicking the same row keeps
        // it checked.
        if (mLastPayTypePosition != -1 && position != mLastPayTypePosition) {
            payTypeList[mLastPayTypePosition].isChecked = false
            adapter?.notifyItemChanged(mLastPayTypePosition)
        }
        payTypeList[position].isChecked = true

        adapter?.notifyItemChanged(position)
        mLastPayTypePosition = position
    }

    private fun showPaySignResult(bean: PaySignBean) {
        // Uses the selection at the time the sign arrives, not at the time it was requested.
        if (mLastPayTypePosition != -1) {
            val payType = payTypeList[mLastPayTypePosition].type
            if ("wechat" == payType) {// 微信支付
                // Stops with a toast before any WeChat request is built.
                if (!isWechatInstalled(this)) {
                    Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_SHORT).show()
                    return
                }
                payWithWechat(bean)
            } else {// 支付宝支付
                // Any type other than "wechat" goes to Alipay, with bean.body as the order string.
                payWithAlipay(bean.body)
            }
        }
    }

    /**
     * 判断微信是否安装
     */
    private fun isWechatInstalled(context: Context): Boolean {
        // Creates and registers an API instance, then asks whether WeChat is installed.
        val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(context, null)
        iwxapi.registerApp("YOUR_WECHAT_APP_ID")
        return iwxapi.isWXAppInstalled
    }

    private fun payWithWechat(bean: PaySignBean) {
        val api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api.registerApp("YOUR_WECHAT_APP_ID")

        val req = PayReq()
        // Every field is copied as is from the server-signed bean. The outcome returns through the
        // "WechatPay" event observed in initData.
        req.appId = bean.appid

        req.partnerId = bean.partnerid
        req.prepayId = bean.prepayid
        req.packageValue = bean.package_
        req.nonceStr = bean.noncestr
        req.timeStamp = bean.timeStamp
        req.sign = bean.sign

        api.sendReq(req)
    }

    /**
     * 调用支付宝支付
     */
    private fun payWithAlipay(payInfo: String) {
        // An empty order string starts no payment.
        if (TextUtils.isEmpty(payInfo)) {
            return
        }

        // payV2 blocks until the payment ends, so it runs on a new thread and posts its result to
        // handler.
        Thread {
            // 构造PayTask 对象
            val alipay = PayTask(this)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(payInfo, true)

            val message = Message()
            message.what = 110
            message.obj = result

            handler.sendMessage(message)
        }.start()
    }

    private fun showOrderVerifyResult(bean: OrderVerifyBean) {
        // On success, opens PaySuccessActivity with the verified details and closes this screen.
        // On failure, the screen stays so the user can try again.
        if (bean.payStatus) {// 支付成功
            PaySuccessActivity.start(this, bean.orderSn, bean.paymentTime, bean.payAmount, bean.payTypeName)
            finish()
        } else {
            Toast.makeText(this, "支付校验失败", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further ticks once the views are being torn down.
        countDownTimer?.cancel()
        countDownTimer = null
    }
}
