/*
 * Runs the purchase of a live room: on start it asks the view model to create an order for the
 * room and to fetch the payment methods, then shows those methods as a single-choice list. Tapping
 * pay requests a payment sign for the current order and chosen method, and the sign is handed
 * either to the WeChat SDK or to Alipay on a worker thread. Both channels report back by a
 * different route, the "WechatPay" event bus message or payHandler, and each asks the view model
 * to check the order's pay status. A confirmed payment opens the success screen and closes this
 * one. Paying needs both a non-empty orderId from the order result and a selected method.
 */
package cn.pelrinia.yoga.ui.yoga.live.buy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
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
import cn.pelrinia.yoga.ui.mine.order.payment.bean.OrderVerifyBean
import cn.pelrinia.yoga.ui.mine.order.status.PaySuccessActivity
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.PayListBean
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveOrderBean
import cn.pelrinia.yoga.widget.DividerItemDecoration

import com.alipay.sdk.app.PayTask
import com.drakeet.multitype.MultiTypeAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import app.util.StatusBarHelper
import app.util.createExtra
import app.yoga.live.remote.LiveBuyModule

import lib.os.handler.SafeHandler
import com.dalnebex.architecture.core.ext.observe

import kotlinx.android.synthetic.main.activity_live_buy.*

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class LiveBuyActivity : BaseActivity<LiveBuyViewModel>(), View.OnClickListener {
    /**
     * Resolved from the Kodein container below and returned by createViewModel.
     */
    private val mViewModel: LiveBuyViewModel by instance()
    var payTypeAdapter: MultiTypeAdapter? = null

    /**
     * Read from the keys that start() writes; both fall back to an empty string when the extra is
     * absent.
     */
    private val mLiveRoomId: String by createExtra("liveRoomId", "")
    private val mPrice: String by createExtra("price", "")

    /**
     * Index into payTypeList of the checked method; -1 means nothing chosen, which makes both the
     * pay button and the sign result do nothing.
     */
    var mLastPayTypePosition = -1
    val payTypeList = ArrayList<PayTypeBean>()

    /**
     * Stays empty until liveOrderData delivers an order.
     */
    var orderId = ""

    /**
     * Built lazily on first use, layering LiveBuyModule over the parent container so mViewModel
     * can be resolved.
     */
    override val kodein = Kodein.lazy {
        extend(parentKodein)
        import(LiveBuyModule.module)
    }


    companion object {

        /**
         * A null context is ignored without starting anything.
         */
        fun start(context: Context?, liveRoomId: String, price: String) {
            if (null != context) {
                val intent = Intent(context, LiveBuyActivity::class.java).apply {
                    putExtra("liveRoomId", liveRoomId)
                    putExtra("price", price)
                }
                context.startActivity(intent)
            }

        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_live_buy
    }

    override fun createViewModel(): LiveBuyViewModel {
        return mViewModel
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setColor(this, resources.getColor(R.color.page_bg_color), 1)
        StatusBarHelper.setLightMode(this)
        tv_common_title.text = "直播购买"
        cl_live_buy_title.setBackgroundColor(resources.getColor(R.color.page_bg_color))
        iv_common_back.setOnClickListener(this)
        bt_right_pay.setOnClickListener(this)

        // The price is shown exactly as passed in, with only the yuan sign prefixed and no number
        // formatting.
        tv_order_pay_amount.text = "￥$mPrice"

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_common_back -> {
                finish()
            }
            R.id.bt_right_pay -> {
                submitPayment()
            }
        }
    }

    override fun initData() {
        observe(mViewModel.payListData, ::showPayTypeList)
        observe(mViewModel.liveOrderData, ::showLiveOrderInfo)
        observe(viewModel.paySignData, ::showPaySignResult)
        observe(viewModel.orderVerifyData, ::showOrderVerifyResult)

        // The WeChat payment outcome arrives as a bus message; only a value whose string form is
        // "Success" triggers the status check, and anything else is ignored.
        LiveEventBus.get<Any>("WechatPay").observe(this, Observer {
            if (it.toString() == "Success") {
                viewModel.checkPayStatus(orderId)
            }
        })
        // Both requests go out together; the order id arrives asynchronously through
        // showLiveOrderInfo.
        mViewModel.submitLiveOrder(mLiveRoomId)
        mViewModel.fetchPayList()
    }

    private fun sendWechatPay(bean: PaySignBean) {
        // Copies every field of the sign into a PayReq and hands it to the WeChat app; the outcome
        // returns through the "WechatPay" bus message observed in initData.
        val iwxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID")
        iwxApi.registerApp("WECHAT_APP_ID")
        val request = PayReq()
        request.appId = bean.appid
        request.partnerId = bean.partnerid
        request.prepayId = bean.prepayid
        request.packageValue = bean.package_
        request.nonceStr = bean.noncestr
        request.timeStamp = bean.timeStamp
        request.sign = bean.sign
        iwxApi.sendReq(request)
    }

    private fun submitPayment() {
        if (TextUtils.isEmpty(orderId)) {
            Toast.makeText(this, "订单号为空", Toast.LENGTH_SHORT).show()
            return
        }

        // With no method selected the tap does nothing and shows no message.
        if (mLastPayTypePosition != -1) {
            val payType = payTypeList[mLastPayTypePosition].type
            viewModel.getPaySign(orderId, payType)
        }
    }



    private fun showLiveOrderInfo(bean: LiveOrderBean) {
        // Assigned even when empty, so a later pay tap repeats the empty order toast.
        orderId = bean.orderId
        if (TextUtils.isEmpty(bean.orderId)) {
            Toast.makeText(this, "订单号为空", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showOrderVerifyResult(bean: OrderVerifyBean) {
        if (bean.payStatus) {
            PaySuccessActivity.start(this, bean.orderSn, bean.paymentTime, bean.payAmount, bean.payTypeName, mLiveRoomId)
            finish()
        } else {
            Toast.makeText(this, "支付校验失败", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showPayTypeList(bean: PayListBean) {
        // A null or empty list adds nothing, but the adapter is still attached and shown with
        // whatever payTypeList already holds.
        if (null != bean.payList && bean.payList!!.isNotEmpty()) {
            payTypeList.addAll(bean.payList!!)
        }
        // Created only once; the binder reports the tapped position to payTypeItemClick.
        if (payTypeAdapter == null) {
            payTypeAdapter = MultiTypeAdapter()
            payTypeAdapter?.run {
                register(PayTypeBean::class.java, PayTypeListItemViewBinder(::payTypeItemClick))
            }
        }
        rv_pay_list.run {
            itemAnimator = null
            layoutManager = LinearLayoutManager(this@LiveBuyActivity)
            adapter = payTypeAdapter
            addItemDecoration(DividerItemDecoration(context, 1, 1,
                    resources.getColor(R.color.grey_line_bg_color)))
        }
        payTypeAdapter?.items = payTypeList
    }

    private fun showPaySignResult(bean: PaySignBean) {
        // The channel follows the selection at the moment the sign arrives: type "wechat" goes to
        // the WeChat SDK, and any other type passes bean.body to Alipay.
        if (mLastPayTypePosition != -1) {
            val typeBean = payTypeList[mLastPayTypePosition]
            if ("wechat" == typeBean.type) {
                if (isWechatInstalled(this)) {
                    sendWechatPay(bean)
                } else {
                    Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_SHORT).show()
                }
            } else {
                startAliPay(bean.body)
            }
        }
    }

    private fun payTypeItemClick(position: Int) {
        // For example, with item 0 checked and item 2 tapped, item 0 is unchecked and redrawn,
        // item 2 is checked and redrawn, and the index becomes 2; tapping the checked item again
        // only redraws it.
        if (mLastPayTypePosition != -1 && position != mLastPayTypePosition) {
            payTypeList[mLastPayTypePosition].isChecked = false//恢复之前选中项
            payTypeAdapter?.notifyItemChanged(mLastPayTypePosition)//刷新之前选中项
        }
        payTypeList[position].isChecked = true
        payTypeAdapter?.notifyItemChanged(position)
        mLastPayTypePosition = position
    }

    private fun isWechatInstalled(context: Context): Boolean {
        val wxApi = WXAPIFactory.createWXAPI(context, null)
        wxApi.registerApp("WECHAT_APP_ID")
        return wxApi.isWXAppInstalled()
    }

    private fun startAliPay(b: String) {
        // An empty order string returns before any thread is started.
        if (TextUtils.isEmpty(b)) return
        //在子线程中调用支付接口
        Thread(Runnable {
            val alipay = PayTask(this)
            // payV2 blocks until the user finishes in Alipay; its result map is wrapped in a
            // message with code 120 so the handler deals with it.
            val map: Map<String, String?> = alipay.payV2(b, true)
            val msg = Message().apply {
                what = 120
                obj = map
            }
            payHandler.sendMessage(msg)
        }).start()
    }

    /**
     * Returns true to consume messages with code 120 and false for any other code so they are not
     * treated as handled.
     */
    private val payHandler = SafeHandler(Handler.Callback { msg ->
        if (msg.what == 120) {
            val payResult = PayResult(msg.obj as Map<String?, String?>)
            val resultStatus = payResult.resultStatus
            // Only status "9000" leads to the server status check; any other status shows a
            // failure toast that includes the result text.
            if (TextUtils.equals(resultStatus, "9000")) {
                mViewModel.checkPayStatus(orderId)
            } else {
                Toast.makeText(this, "支付失败 ${payResult.result}", Toast.LENGTH_SHORT).show()
            }
            return@Callback true
        } else {
            return@Callback false
        }
    })
}
