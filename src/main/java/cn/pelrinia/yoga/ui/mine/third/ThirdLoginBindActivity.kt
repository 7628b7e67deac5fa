/*
 * Binds a third-party login identity to a phone number. The user enters a phone, requests a
 * verification code, and then submits the phone, the code, a push token and the openId/qqOpenId
 * extras passed in through Launcher.start. Clicks route through onClick to sendBindCode or
 * submitBind, which validate the input and hand the work to the view model. initData subscribes to
 * the view model's codeSent and loginResult results. A successful code send sets sendCodeSent and
 * starts a 60-second countdown on the resend label, and submitBind refuses to proceed until that
 * flag is set. A bind result is written into UserInfoRepository, a FINISH_LOGIN event is posted,
 * and this screen is replaced by MainActivity.
 */
package cn.pelrinia.yoga.ui.mine.third

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Toast
import app.login.ThirdLoginBindModule
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.repository.UserInfoRepository
import cn.pelrinia.yoga.ui.main.MainActivity
import cn.pelrinia.yoga.ui.mine.login.bean.LoginBean
import cn.pelrinia.yoga.util.PhoneValidator
import app.util.StatusBarHelper
import app.util.createExtra
import app.util.getTrimmedText
import app.util.isTextEmpty
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.android.tpush.XGPushConfig
import com.dalnebex.architecture.core.ext.observe
import kotlinx.android.synthetic.main.activity_third_login_bind.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class ThirdLoginBindActivity : BaseActivity<ThirdLoginBindViewModel>(), View.OnClickListener {
    override fun getLayoutId(): Int
        = R.layout.activity_third_login_bind
    /**
     * The container is built lazily from the parent container plus ThirdLoginBindModule, which the
     * view model and repository below are resolved from by instance().
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(ThirdLoginBindModule.module)
    }

    /**
     * Set only by a successful code send and never reset, so after one send, later submits skip
     * that check even once the countdown has ended.
     */
    private var sendCodeSent = false
    private fun submitBind() {
        if (isTextEmpty(et_third_login_bind_phone)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show()
            return
        }

        if (!PhoneValidator.isValid(et_third_login_bind_phone.getTrimmedText())) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show()
            return
        }
        // This check runs after phone validation, so a phone number edited after the code was sent
        // still passes.
        if (!sendCodeSent) {
            Toast.makeText(this, "请发送验证码", Toast.LENGTH_SHORT).show()
            return
        }
        if (isTextEmpty(et_third_login_bind_code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show()
            return
        }
        // The push token is read at submit time and sent along with the bind request.
        val strToken = XGPushConfig.getToken(application.applicationContext)
        val phone = et_third_login_bind_phone.getTrimmedText()
        val code = et_third_login_bind_code.getTrimmedText()
        // mOpenId and mQQOpenId default to empty strings when the extras are absent; the outcome
        // arrives later through loginResult.
        mViewModel.bindThirdLogin(phone, code, strToken, mOpenId, mQQOpenId)
    }

    private fun sendBindCode() {
        if (isTextEmpty(et_third_login_bind_phone)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show()
            return
        }

        if (!PhoneValidator.isValid(et_third_login_bind_phone.getTrimmedText())) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show()
            return
        }
        // Nothing here blocks repeated taps; the countdown disables the label only after codeSent
        // reports success.
        mViewModel.toSendCode(et_third_login_bind_phone.getTrimmedText())
    }

    override fun initData() {
        // Both observers must be registered before any click can produce a result that the screen
        // reacts to.
        observe(mViewModel.codeSent, ::showSendCode)
        observe(mViewModel.loginResult, ::showThirdLoginBindResult)
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setColor(this, resources.getColor(R.color.white), 1)
        StatusBarHelper.setLightMode(this)
        tv_common_title.text = "账号绑定"
        iv_common_back.setOnClickListener(this)
        bt_save_third_bind.setOnClickListener(this)
        tv_third_login_send_bind_code.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_common_back -> {
                finish()
            }
            R.id.bt_save_third_bind -> {
                submitBind()
            }
            R.id.tv_third_login_send_bind_code -> {
                sendBindCode()
            }
        }
    }

    /**
     * Runs only when loginResult emits, and stores every returned user field before marking the
     * user as logged in.
     */
    private fun showThirdLoginBindResult(bean: LoginBean) {
        Toast.makeText(this, "账号绑定成功", Toast.LENGTH_SHORT).show()
        mUserInfoRepository.setMallMemberId(bean.mallMemberId)
        mUserInfoRepository.setPhoneNum(bean.phone)
        mUserInfoRepository.setUserId(bean.userId)
        mUserInfoRepository.setToken(bean.token)
        mUserInfoRepository.setLogin(true)
        mUserInfoRepository.setUserName(bean.name)
        mUserInfoRepository.setUserAvatar(bean.imgUrl)
        // Any screen listening on FINISH_LOGIN receives this event; finish() only schedules
        // closing, so startActivity below still launches MainActivity.
        LiveEventBus.get<Any>("FINISH_LOGIN").post("finish")
        finish()
        startActivity(Intent(this, MainActivity::class.java))
    }

    // Resend countdown for the verification code button
    private var countDownTimer: CountDownTimer? = object :
        CountDownTimer((60 * 1000).toLong(), 1000) {
        // When the countdown ends, the label is re-enabled and its colour and text are restored so
        // a new code can be requested.
        override fun onFinish() {
            this@ThirdLoginBindActivity.tv_third_login_send_bind_code.isEnabled = true
            this@ThirdLoginBindActivity.tv_third_login_send_bind_code.setTextColor(
                resources.getColor(
                    R.color.red_text_color
                )
            )
            this@ThirdLoginBindActivity.tv_third_login_send_bind_code.text = "获取验证码"
        }

        // Called about once a second with the remaining milliseconds; integer division truncates,
        // so l = 45999 shows 45.
        override fun onTick(l: Long) {
            this@ThirdLoginBindActivity.tv_third_login_send_bind_code.isEnabled = false
            this@ThirdLoginBindActivity.tv_third_login_send_bind_code.setTextColor(
                resources.getColor(
                    R.color.title_grey_color
                )
            )
            this@ThirdLoginBindActivity.tv_third_login_send_bind_code.text =
                (l / 1000).toString() + "s再次发送"
        }
    }

    /**
     * A false emission does nothing, so a failed send shows no message here and the flag stays
     * unchanged.
     */
    private fun showSendCode(success: Boolean) {
        if (success) {
            sendCodeSent = true
            countDownTimer?.start()
            Toast.makeText(this@ThirdLoginBindActivity, "验证码发送成功", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Cancelling stops ticks from touching views after destroy; nulling the timer turns a later
     * countDownTimer?.start() into a no-op.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }

    companion object Launcher {
        /**
         * A null context silently does nothing; the extra keys must match those read by
         * createExtra at the bottom of the class.
         */
        fun start(context: Context?, openId: String = "", qqOpenId: String = "") {
            if (context != null) {
                val intent = Intent(context, ThirdLoginBindActivity::class.java)
                intent.putExtra("openId", openId)
                intent.putExtra("qqOpenId", qqOpenId)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Resolved lazily from the container above; createViewModel hands this same instance to the
     * base class.
     */
    private val mViewModel: ThirdLoginBindViewModel by instance()
    override fun createViewModel(): ThirdLoginBindViewModel {
        return mViewModel
    }

    private val mUserInfoRepository: UserInfoRepository by instance()
    private val mOpenId: String by createExtra("openId", "")
    private val mQQOpenId: String by createExtra("qqOpenId", "")
}
