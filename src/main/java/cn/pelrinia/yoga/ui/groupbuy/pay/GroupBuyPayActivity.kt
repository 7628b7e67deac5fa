/*
 * Takes payment for a group-buy order by WeChat or Alipay, then asks the server whether the order
 * is paid. initData binds the view model's pay-type list, pay-sign and order-verify streams, then
 * fetches the list. Tapping a row stores its index in mLastPayTypePosition, and the pay button
 * requests a sign for the order id and that row's type. The sign result either sends a WeChat
 * request or runs an Alipay task on a new thread. Both paths end in checkPayStatus, and a paid
 * result closes the screen and posts GROUP_BUY_PAY_SUCCESS.
 */
package cn.pelrinia.yoga.ui.groupbuy.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.entity.PayResult
import cn.pelrinia.yoga.ui.mall.submit.adapter.PayTypeListItemViewBinder
import cn.pelrinia.yoga.ui.mall.submit.bean.PaySignBean
import cn.pelrinia.yoga.ui.mall.submit.bean.PayTypeBean
import cn.pelrinia.yoga.ui.mine.order.payment.bean.OrderVerifyBean
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.PayListBean
import cn.pelrinia.yoga.widget.DividerItemDecoration

import com.alipay.sdk.app.PayTask
import com.drakeet.multitype.MultiTypeAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import app.pay.GroupBuyPayModule
import app.util.StatusBarHelper
import app.util.createExtra

import kotlinx.android.synthetic.main.activity_group_buy_pay.*

import com.dalnebex.architecture.core.ext.observe as bindLifecycle
import lib.os.handler.SafeHandler

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class GroupBuyPayActivity : BaseActivity<GroupBuyPayViewModel>(), View.OnClickListener {
    private val mViewModel: GroupBuyPayViewModel by instance()
    /**
     * Index into payTypeList of the selected row, or -1 while none is picked; submitPay and
     * showPaySignResult do nothing while it is -1.
     */
    private var mLastPayTypePosition = -1
    private val payTypeList: ArrayList<PayTypeBean> = ArrayList()
    private var adapter: MultiTypeAdapter? = null
    /**
     * Both default to an empty string when the extra is missing; an empty order id is caught only
     * when pay is tapped.
     */
    private val mOrderId: String by createExtra("orderId", "")
    private val mPrice: String by createExtra("price", "")

    /**
     * Builds the DI container lazily on top of the parent one, so mViewModel resolves from
     * GroupBuyPayModule on first use.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(GroupBuyPayModule.MODULE)
    }

    override fun getLayoutId(): Int
        = R.layout.activity_group_buy_pay

    companion object {
        /**
         * Does nothing when context is null; the extra keys here must match the ones read by
         * createExtra above.
         */
        fun start(context: Context?, orderId: String, price: String) {
            context?.let {
                val intent = Intent(context, GroupBuyPayActivity::class.java)
                intent.putExtra("orderId", orderId)
                intent.putExtra("price", price)
                context.startActivity(intent)
            }
        }
    }

    override fun createViewModel(): GroupBuyPayViewModel {
        return mViewModel
    }

    override fun initData() {
        bindLifecycle(mViewModel.payList, ::showPayTypeList)
        bindLifecycle(viewModel.paySign, ::showPaySignResult)
        bindLifecycle(viewModel.orderVerify, ::showOrderVerifyResult)
        // WeChat pay results come back through this bus key rather than a callback; only a value
        // whose string is "Success" starts the server check, and other values are ignored.
        LiveEventBus.get<Any>("WechatPay").observe(this) {
            if (it.toString() == "Success") {
                viewModel.checkPayStatus(mOrderId)
            }
        }
        mViewModel.fetchPayList()
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setColor(
            this,
            resources.getColor(R.color.page_bg_color),
            1
        )
        StatusBarHelper.setLightMode(this)
        tv_common_title.text = "拼团支付"
        cl_live_buy_title.setBackgroundColor(resources.getColor(R.color.page_bg_color))
        iv_common_back.setOnClickListener(this)
        bt_right_pay.setOnClickListener(this)
        tv_order_pay_amount.text = "￥$mPrice"
    }

    // Receives the Alipay result posted from the pay thread
    private val handler =
        SafeHandler(Handler.Callback { msg ->
            when (msg.what) {
                // Matches the what set in startAlipay; returning true marks the message handled,
                // while other codes fall through as unhandled.
                120 -> {
                    val payResult = PayResult(msg.obj as Map<String?, String?>)
                    val resultInfo: String = payResult.result

                    val resultStatus: String = payResult.resultStatus
                    // Only status "9000" goes on to the server check; any other status, including
                    // an empty one, shows the result text in a failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mViewModel.checkPayStatus(mOrderId)
                    } else {
                        Toast.makeText(this, "支付失败 ${payResult.result}", Toast.LENGTH_SHORT).show()
                    }
                    true
                }
                else -> false
            }
        })


    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_right_pay -> {
                submitPay()
            }
            R.id.iv_common_back -> {
                finish()
            }
        }
    }


    /**
     * A successful check finishes the activity before posting GROUP_BUY_PAY_SUCCESS, so listeners
     * hear of it while this screen is closing; a failed check keeps the screen open for another
     * try.
     */
    private fun showOrderVerifyResult(result: OrderVerifyBean) {
        if (result.payStatus) {
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show()
            finish()
            LiveEventBus.get<Any>("GROUP_BUY_PAY_SUCCESS").post("Success")
        } else {
            Toast.makeText(this, "支付校验失败", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showPayTypeList(payListBean: PayListBean) {
        // A null or empty list adds nothing, but the adapter and RecyclerView are still set up, so
        // the list shows empty.
        if (!payListBean.payList.isNullOrEmpty()) {
            payTypeList.addAll(payListBean.payList)
        }
        // The adapter and its binder are created once; the binder hands the tapped position to
        // payTypeItemClick.
        if (adapter == null) {
            adapter = MultiTypeAdapter()
            adapter?.register(PayTypeBean::class.java, PayTypeListItemViewBinder { position ->
                payTypeItemClick(position)
            })
        }
        rv_pay_list.run {
            itemAnimator = null
            layoutManager = LinearLayoutManager(this@GroupBuyPayActivity)
            adapter = this@GroupBuyPayActivity.adapter
            addItemDecoration(
                DividerItemDecoration(
                    context,
                    1,
                    1,
                    resources.getColor(R.color.grey_line_bg_color)
                )
            )
        }
        // The adapter holds payTypeList itself, so the isChecked changes made in payTypeItemClick
        // show up after notifyItemChanged.
        adapter?.items = payTypeList
    }

    private fun submitPay() {
        if (TextUtils.isEmpty(mOrderId)) {
            Toast.makeText(this, "订单号为空", Toast.LENGTH_SHORT).show()
            return
        }
        // With no method picked, tapping pay silently does nothing.
        if (mLastPayTypePosition != -1) {
            val payType = payTypeList[mLastPayTypePosition].type
            viewModel.getPaySign(mOrderId, payType)
        }
    }

    /**
     * Reads the type from the current selection rather than from the sign, so the path follows
     * whichever row is checked when the sign arrives.
     */
    private fun showPaySignResult(paySignBean: PaySignBean) {
        if (mLastPayTypePosition != -1) {
            val payType = payTypeList[mLastPayTypePosition].type
            // Any type other than "wechat" is treated as Alipay.
            if ("wechat" == payType) {
                if (isWechatInstalled(this)) {
                    val api: IWXAPI =
                        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
                    api.registerApp("YOUR_WX_APP_ID")

                    val payReq = PayReq().apply {
                        appId = paySignBean.appid
                        partnerId = paySignBean.partnerid
                        prepayId = paySignBean.prepayid
                        packageValue = paySignBean.package_
                        nonceStr = paySignBean.noncestr
                        timeStamp = paySignBean.timeStamp
                        sign = paySignBean.sign
                    }
                    api.sendReq(payReq)
                } else {
                    Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_SHORT).show()
                }

            } else {
                // A null body becomes an empty string, which startAlipay drops without any
                // message.
                startAlipay(paySignBean.body ?: "")
            }
        }
    }

    /**
     * Unchecks the previous row only when a different one is tapped. Example: with row 0 selected,
     * tapping row 2 clears row 0, checks row 2 and sets the index to 2, while tapping row 0 again
     * just re-marks it.
     */
    private fun payTypeItemClick(position: Int) {
        if (mLastPayTypePosition != -1) {
            if (position != mLastPayTypePosition) {
                payTypeList[mLastPayTypePosition].isChecked = false
                adapter?.notifyItemChanged(mLastPayTypePosition)
            }
        }
        payTypeList[position].isChecked = true
        adapter?.notifyItemChanged(position)
        mLastPayTypePosition = position
    }

    private fun isWechatInstalled(context: Context): Boolean {
        val wxApi: IWXAPI = WXAPIFactory.createWXAPI(context, null)
        wxApi.registerApp("YOUR_WX_APP_ID")
        return wxApi.isWXAppInstalled
    }

    private fun startAlipay(orderInfo: String) {
        if (TextUtils.isEmpty(orderInfo)) {
            return
        }
        // payV2 blocks until the Alipay flow ends, so it runs on its own thread; the result map
        // reaches the main thread through the handler with what 120.
        val runnable = Runnable {
            val payTask = PayTask(this)
            val result: Map<String, String> = payTask.payV2(orderInfo, true)
            val msg = Message().apply {
                what = 120
                obj = result
            }
            handler.sendMessage(msg)
        }
        val payThread = Thread(runnable)
        payThread.start()
    }
}
