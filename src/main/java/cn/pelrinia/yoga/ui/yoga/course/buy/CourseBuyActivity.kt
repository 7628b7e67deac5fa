/*
 * Runs the purchase of one course. It loads the course detail and the payment types, creates an
 * order when the buy button is tapped, lets the user pick a payment type in a bottom sheet, then
 * fetches a payment signature and passes it to WeChat or Alipay. Each step is driven by an
 * observed view model result: courseBuy opens the dialog, paySign starts the chosen payment, and
 * orderVerify either opens the success screen or shows a toast. Both payment paths end in
 * checkPayStatus with the stored orderId, reached from the WechatPay event bus or from the Alipay
 * handler. orderId, payTypeList and lastPayTypePosition are shared across these steps, and a
 * payment request needs an order and a selected type first.
 */
package cn.pelrinia.yoga.ui.yoga.course.buy

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.entity.PayResult
import cn.pelrinia.yoga.ui.mall.submit.adapter.PayTypeListItemViewBinder
import cn.pelrinia.yoga.ui.mall.submit.bean.PaySignBean
import cn.pelrinia.yoga.ui.mall.submit.bean.PayTypeBean
import cn.pelrinia.yoga.ui.mine.order.payment.bean.OrderVerifyBean
import cn.pelrinia.yoga.ui.mine.order.status.PaySuccessActivity
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.CourseBuyBean
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.PayListBean
import cn.pelrinia.yoga.ui.yoga.course.detail.bean.CourseDetailBean
import cn.pelrinia.yoga.widget.DividerItemDecoration

import com.alipay.sdk.app.PayTask
import com.drakeet.multitype.MultiTypeAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import app.yoga.course.buy.di.CourseBuyRepository
import app.yoga.course.buy.di.courseBuyKodeinModule
import app.util.StatusBarHelper
import app.util.createExtra

import lib.os.handler.SafeHandler
import com.dalnebex.architecture.core.ext.LifecycleBinder

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class CourseBuyActivity : BaseActivity<CourseBuyViewModel>(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_course_buy
    }

    companion object {
        /**
         * shareMemberId defaults to an empty string, so the extra is always present, and
         * createExtra reads it back with the same default.
         */
        fun launch(context: Context?, courseId: String, shareMemberId: String = "") {
            context?.startActivity(
                Intent(context, CourseBuyActivity::class.java)
                    .putExtra("courseId", courseId)
                    .putExtra("shareMemberId", shareMemberId)
            )
        }
    }


    //giao dien
    /**
     * dialog chọn phương thức thanh toán
     */
    var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Created on the first dialog display and then reused, so item clicks keep updating the same
     * adapter instance.
     */
    var adapter: MultiTypeAdapter? = null;

    /**
     * Positions from the pay type list index into this list, and lastPayTypePosition -1 means no
     * type has been selected yet.
     */
    val payTypeList = ArrayList<PayTypeBean>();
    var lastPayTypePosition = -1;

    /**
     * Set by showCourseBuyOrder and read by requestPayment and by both payment confirmation paths.
     */
    private var orderId = ""

    override fun initData() {
        // With no courseId extra, no detail is requested, but the pay type list is always fetched.
        courseId?.let {
            viewModel.getCourseDetail(it)
        }
        viewModel.fetchPayList()
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setColor(this, this.resources.getColor(R.color.white), 1)
        StatusBarHelper.setLightMode(this)

        findViewById<Button>(R.id.bt_store_to_teach).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_common_back).setOnClickListener(this)//back


        // Each observer links one view model result to the next step of the purchase chain.
        LifecycleBinder.observe(this,viewModel.courseDetail,::showCourseBuyDetail)

        LifecycleBinder.observe(this,viewModel.courseBuy,::showCourseBuyOrder)

        LifecycleBinder.observe(this,viewModel.payList,::showPayList)

        LifecycleBinder.observe(this,viewModel.paySign,::showPaySignResult)

        LifecycleBinder.observe(this,viewModel.orderVerify,::showOrderVerifyResult)

        // The WeChat result comes back through the event bus rather than through sendReq. Only a
        // payload whose string form is "Success" triggers the server check, and any other payload
        // is ignored.
        LiveEventBus.get<Any>("WechatPay").observe(this, Observer<Any> {
            if (it.toString() == "Success") {
                viewModel.checkPayStatus(orderId)
            }
        })

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_store_to_teach -> {
                // Without a courseId the tap does nothing. The created order arrives later through
                // the courseBuy observer.
                courseId?.let {
                    //yêu cầu lấy thông tin đơn mua khoá học
                    viewModel.toBuyCourse(it, shareMemberId)
                }
            }

            R.id.iv_common_back -> finish()
        }
    }

    private val shareMemberId: String by createExtra("shareMemberId", "")
    private val courseId by createExtra<String>("courseId")

    /**
     * Copies each signed field from the server into the PayReq unchanged. The outcome returns
     * through the WechatPay bus event.
     */
    private fun payWithWechat(payBean: PaySignBean) {
        val wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        wxapi.registerApp("YOUR_WECHAT_APP_ID")
        val request = PayReq()

        request.appId = payBean.appid
        request.partnerId = payBean.partnerid
        request.prepayId = payBean.prepayid
        request.packageValue = payBean.package_
        request.nonceStr = payBean.noncestr
        request.timeStamp = payBean.timeStamp
        request.sign = payBean.sign
        wxapi.sendReq(request)
    }

    private val repo: CourseBuyRepository by instance()

    /**
     * The repo is resolved lazily from this container, which extends the parent and adds the
     * course-buy module. The container is therefore ready before createViewModel reads repo.
     */
    override val kodein: Kodein = Kodein {
        extend(parentKodein)
        import(courseBuyKodeinModule)
    }


    /**
     * The factory hands repo to the view model constructor.
     */
    override fun createViewModel(): CourseBuyViewModel {
        val vmProvider = ViewModelProvider(
            this,
            CourseBuyViewModelFactory(repo)
        )
        return vmProvider.get(CourseBuyViewModel::class.java)
    }

    //payment
    /**
     * 检查微信是否已经安装
     */
    private fun isWechatInstalled(context: Context): Boolean {
        val msgApi = WXAPIFactory.createWXAPI(context, null)
        //registerApp注册微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID")
        return msgApi.isWXAppInstalled
    }

    /**
     * Keeps a single selection. For example, clicking 2 while 0 is checked unchecks 0 and redraws
     * both rows. Clicking the already checked row leaves it checked and redraws only that row.
     */
    private fun payTypeItemClick(position: Int) {
        if (lastPayTypePosition != -1 && position != lastPayTypePosition) {
            payTypeList.get(lastPayTypePosition).isChecked = false
            adapter?.notifyItemChanged(lastPayTypePosition)//取消上一个支付类型的勾选
        }
        payTypeList.get(position).isChecked = true
        lastPayTypePosition = position
        adapter?.notifyItemChanged(position)//刷新当前点击
    }

    /**
     * 支付宝支付
     */
    private fun startAlipayPay(signInfo: String?) {

        // An empty or null sign string returns without any message.
        if (TextUtils.isEmpty(signInfo)) {
            return
        }

        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map is
        // posted to mHandler with what 110, so the result is handled on the handler's thread.
        val payRunnable = Runnable {
            // 构造PayTask 对象
            val alipay = PayTask(this);
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(signInfo, true);
            val msg = Message()
            // 支付宝支付结果消息
            msg.what = 110
            msg.obj = result
            //异步结果通过handler设置回调
            mHandler.sendMessage(msg);
        }

        // 必须异步调用
        val payThread: Thread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * Returns true only for what 110. Other messages return false and are not consumed.
     */
    private val mHandler = SafeHandler(Handler.Callback {
        when (it.what) {
            110 -> {
                @Suppress("UNCHECKED_CAST")
                val payResult = PayResult(it.obj as Map<String?, String?>)

                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                val resultInfo = payResult.result // 同步返回需要验证的信息
                // Only a resultStatus equal to "9000" leads to the server query through
                // checkPayStatus. Any other status shows a toast carrying the result text.
                val resultStatus = payResult.resultStatus
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    //主动调用查询支付情况接口查询
                    viewModel.checkPayStatus(orderId)
                } else {
                    Toast.makeText(this, "支付失败 " + resultInfo, Toast.LENGTH_SHORT).show()
                }
                true
            }
            else -> false
        }
    })

    private fun showOrderVerifyResult(orderVerifyBean: OrderVerifyBean) {
        // On success it opens the success screen with the order's details, then finishes so that
        // Back does not return to the purchase page.
        if (orderVerifyBean.payStatus) {
            PaySuccessActivity.start(
                this,
                orderSn = orderVerifyBean.orderSn,
                paymentTime = orderVerifyBean.paymentTime,
                payAmount = orderVerifyBean.payAmount,
                payTypeName = orderVerifyBean.payTypeName
            )
            this@CourseBuyActivity.finish()
        } else {
            Toast.makeText(this, "支付校验失败", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A null detail leaves the views untouched. The section count and price get their unit
     * suffixes appended.
     */
    private fun showCourseBuyDetail(orderDetail: CourseDetailBean?) {
        orderDetail?.let {
            findViewById<TextView>(R.id.tv_course_name).text = it.name;//课程名
            findViewById<TextView>(R.id.tv_course_segment_num).text = "${it.sectionNum}节";//课程节数
            findViewById<TextView>(R.id.tv_course_cost).text = "${it.price}元"//总费用
        }
    }

    /**
     * A null or empty list leaves payTypeList unchanged.
     */
    private fun showPayList(list: PayListBean) {
        val payList = list.payList
        if (!payList.isNullOrEmpty()) {
            payTypeList.addAll(payList)
        }
    }

    private fun showPaySignResult(paySignBean: PaySignBean) {
        // A signature arriving while no type is selected is ignored.
        if (lastPayTypePosition == -1) {
            return
        }
        val payType = payTypeList[lastPayTypePosition]
        // Type "wechat" goes to WeChat after an install check. Every other type goes to Alipay,
        // with body used as the sign string.
        if ("wechat" == payType.type) {
            if (!isWechatInstalled(this)) {
                Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_SHORT).show()
                return
            }
            payWithWechat(paySignBean)
        } else {
            startAlipayPay(paySignBean.body)
        }
    }

    /**
     * An empty orderId shows a toast and no dialog. Otherwise the stored id is used by every later
     * payment step.
     */
    private fun showCourseBuyOrder(orderBean: CourseBuyBean) {
        orderId = orderBean.orderId
        if (TextUtils.isEmpty(orderId)) {
            Toast.makeText(this, "订单号为空", Toast.LENGTH_SHORT).show()
        } else {
            showPayTypeDialog(payTypeList)
        }
    }

    private fun showPayTypeDialog(list: List<PayTypeBean>) {

        val view = LayoutInflater.from(this).inflate(R.layout.layout_option_pay_type_dialog, null)
        // The dialog is built once, and later calls reuse it.
        if (bottomSheetDialog == null) {
            bottomSheetDialog = BottomSheetDialog(this);
            bottomSheetDialog?.setContentView(view)
            // Clears the background of the container that BottomSheetDialog wraps around the
            // content view.
            val parent = view.parent as ViewGroup
            parent.setBackgroundColor(Color.TRANSPARENT)
        }
        if (adapter == null) {
            adapter = MultiTypeAdapter().apply {
                register(
                    PayTypeBean::class.java,
                    PayTypeListItemViewBinder(::payTypeItemClick)
                )
            }
        }
        view.findViewById<RecyclerView>(R.id.rv_pay_type).apply {
            // Without an item animator, the notifyItemChanged calls from payTypeItemClick redraw
            // rows without a change animation.
            itemAnimator = null//取消RecyclerView 局部刷新时的变化动画
            layoutManager = LinearLayoutManager(this@CourseBuyActivity);
            adapter = this@CourseBuyActivity.adapter
            addItemDecoration(
                DividerItemDecoration(
                    context,
                    thicknessPx = 1,
                    marginLeftPx = 1,
                    color = resources.getColor(R.color.grey_line_bg_color)
                )
            )//灰色分隔线
        }

        // The dialog closes before the checks in requestPayment run, so a failed check shows its
        // toast with the sheet already gone.
        view.findViewById<TextView>(R.id.bt_to_pay).setOnClickListener {
            bottomSheetDialog?.dismiss()
            requestPayment()
        }

        // Replaces the adapter's items with the current pay types and redraws every row.
        adapter?.items = list
        adapter?.notifyDataSetChanged()

        // Showing is skipped if the sheet is already visible.
        bottomSheetDialog?.let {
            if (!it.isShowing) {
                it.show()
            }
        }

    }

    /**
     * Both checks must pass before the signature request, which sends the order id and the
     * selected type's type string.
     */
    private fun requestPayment() {
        if (lastPayTypePosition == -1) {
            Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show()
            return
        }
        if (TextUtils.isEmpty(orderId)) {
            Toast.makeText(this, "请先申请订单", Toast.LENGTH_SHORT).show()
            return
        }

        viewModel.toGetPaySign(orderId, payTypeList[lastPayTypePosition].type)
    }
}
