/*
 * Collects a phone number to start registration and also offers QQ and WeChat login through
 * ShareSDK. initView wires the buttons and the agreement links, and it observes the view model's
 * third-party login result. An empty userId in that result opens a dialog that offers to bind an
 * existing account; a filled one stores the session and opens the main screen. The SDK callbacks
 * save the platform id in fields and post thirdLogin to the handler. submitPhone copies those
 * fields into the activity-scoped view model before pushing InputCodeFragment. mViewModel is
 * assigned only in createViewModel, so that call must come before any other path uses it.
 */
package cn.pelrinia.yoga.ui.mine.register.page

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseFragment
import cn.pelrinia.yoga.repository.UserInfoRepository
import cn.pelrinia.yoga.ui.common.h5.CommonWebActivity
import cn.pelrinia.yoga.ui.main.MainActivity
import cn.pelrinia.yoga.ui.mine.login.bean.LoginBean
import app.account.repository.AccountRepository
import cn.pelrinia.yoga.ui.mine.register.RegisterViewModel
import cn.pelrinia.yoga.ui.mine.register.RegisterViewModelFactory
import cn.pelrinia.yoga.ui.mine.third.ThirdLoginBindActivity
import cn.pelrinia.yoga.util.PhoneValidator
import cn.pelrinia.yoga.util.TextWatcherHelper
import app.timer.ClickableLinkMovement
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.jeremyliao.liveeventbus.LiveEventBus

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

import timber.log.Timber

class InputPhoneFragment : BaseFragment<RegisterViewModel>(), View.OnClickListener {
    /**
     * Both repositories are resolved lazily through the kodein defined below, which extends
     * parentKodein.
     */
    private val mRepository: AccountRepository by instance()
    private val mUserInfoRepository: UserInfoRepository by instance()
    /**
     * Assigned only inside createViewModel; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mViewModel: RegisterViewModel
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * the SDK callbacks post their view-model calls to it.
     */
    private val handler = Handler()
    /**
     * openId holds the WeChat id and qqUserId holds the QQ id. qqLogin decides which one
     * submitPhone forwards. thirdPartyLogin is set by either successful callback and is never
     * cleared in this class.
     */
    private var openId = ""
    private var qqUserId = ""
    private var qqLogin = false
    private var thirdPartyLogin = false
    
    override val kodein: Kodein = Kodein.lazy { extend(parentKodein) }

    override fun initView(savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(R.id.iv_third_wechat_login).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_third_qq_login).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.bt_send_code).setOnClickListener(this)
        val etPhone = requireView().findViewById<AppCompatEditText>(R.id.et_phone_num)
        TextWatcherHelper.bindTextWatcher(etPhone) {
            // Enables the send-code button only when the text is exactly 11 characters; the real
            // format check happens later in PhoneValidator.
            addListener { text, start, before, count ->
                requireView().findViewById<Button>(R.id.bt_send_code).isEnabled = text.length == 11
            }
        }

        mViewModel.thirdLoginResultLive.observe(viewLifecycleOwner, Observer {
            // An empty userId means the platform account has no linked user yet, so the user is
            // offered binding instead of being logged in.
            if (TextUtils.isEmpty(it.userId)) {
                showBindHintDialog()
            } else {
                onLoginSuccess(it)
            }
        })

        // Opens the agreement page in CommonWebActivity. clearShadowLayer also strips any shadow,
        // so the link looks like the plain colored text around it.
        val userClickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                CommonWebActivity.LAUNCHER.startWithPosition(context, "用户服务协议", "https://api.vendor.example/app_static/yunserver_agree.html")
            }
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#ff7f256f") //设置文字颜色
                ds.isUnderlineText = false //去掉下划线
                ds.clearShadowLayer()
            }
        }

        val privateClickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                CommonWebActivity.LAUNCHER.startWithPosition(context, "隐私政策", "https://api.vendor.example/app_static/yunprivacy_agree.html")
            }
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#ff7f256f") //设置文字颜色
                ds.isUnderlineText = false //去掉下划线
                ds.clearShadowLayer()
            }
        }
        val protocolString = getString(R.string.register_user_register_protocol)
        // Two separate color spans are needed because calling setSpan again with the same span
        // object only moves its range and does not add a second one.
        val userColorSpan = ForegroundColorSpan(Color.parseColor("#ff7f256f"))
        val privateColorSpan = ForegroundColorSpan(Color.parseColor("#ff7f256f"))
        val ssb = SpannableString(protocolString)
        // Fixed character ranges of the two agreement titles inside the protocol text
        ssb.setSpan(userColorSpan, 8,16, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        ssb.setSpan(userClickableSpan, 8,16, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // This range runs from index 18 to the end of the string, so a string resource shorter
        // than 16 characters makes the earlier setSpan calls throw IndexOutOfBoundsException.
        ssb.setSpan(privateColorSpan, 18,protocolString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        ssb.setSpan(privateClickableSpan, 18,protocolString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        requireView().findViewById<TextView>(R.id.tv_login_register_protocol).text = ssb
        // Without a movement method, a TextView does not pass taps to its ClickableSpans.
        requireView().findViewById<TextView>(R.id.tv_login_register_protocol).movementMethod = ClickableLinkMovement.getInstance()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_send_code -> submitPhone()
            R.id.iv_third_wechat_login -> loginWithWechat()
            R.id.iv_third_qq_login -> loginWithQq()
        }
    }

    /**
     * Clears both platform listeners and the SDK's activity, so the ShareSDK singletons stop
     * referencing this fragment and its host after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        ShareSDK.getPlatform(QQ.NAME)
            .setPlatformActionListener(null)
        ShareSDK.getPlatform(Wechat.NAME)
            .setPlatformActionListener(null)
        ShareSDK.setActivity(null)
    }

    private fun showBindHintDialog() {
        // context!! throws if the fragment is detached when the login result arrives.
        val modalDialog = MaterialDialog(context!!).cancelable(true)
            .cornerRadius(8f)
            .customView(R.layout.layout_third_login_hint_dialog, noVerticalPadding = true)
            .lifecycleOwner(this)
            .maxWidth(R.dimen.dialog_normal_width)
        modalDialog.view.findViewById<TextView>(R.id.tv_third_login_hint_title).text = "您的微信尚未绑定账号"
        // Closes this activity and opens the bind screen with both ids; whichever platform was not
        // used passes its empty default.
        modalDialog.view.findViewById<TextView>(R.id.tv_already_own_account).setOnClickListener {
            modalDialog.dismiss()
            activity?.finish()
            ThirdLoginBindActivity.Launcher.start(activity, openId,qqUserId)
        }
        // Declining only closes the dialog and leaves the user on this screen.
        modalDialog.view.findViewById<TextView>(R.id.tv_already_not_own_account).setOnClickListener { modalDialog.dismiss() }
        modalDialog.show()
    }

    private fun submitPhone() {
        // The soft keyboard is hidden first, so the Toast or the next fragment is not covered by
        // it.
        hideSoftInput()
        val pString = requireView().findViewById<AppCompatEditText>(R.id.et_phone_num).text?.trim().toString()
        if (!PhoneValidator.isValid(pString)) {
            Toast.makeText(MyApplication.getInstance(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show()
            return
        }
        // Forwards the third-party data only after a login callback succeeded. For example, after
        // QQ returns id "a", qqLogin is true and openId.value becomes "a"; after WeChat, it takes
        // the openId field instead.
        if (thirdPartyLogin) {
            mViewModel.isThirdParty.value = thirdPartyLogin
            mViewModel.isQq.value = qqLogin
            if (qqLogin)
                mViewModel.openId.value = qqUserId
            else
                mViewModel.openId.value = openId
        }
        val bundle = Bundle()
        // The phone number travels to InputCodeFragment under the "phoneNum" key.
        bundle.putString("phoneNum", pString)
        start(InputCodeFragment.newInstance(bundle))
    }

    private fun loginWithQq() {
        // Registers the listener before showUser, so the result of this request reaches it.
        val qq = ShareSDK.getPlatform(QQ.NAME)
        qq.SSOSetting(false)
        qq.setPlatformActionListener(object : PlatformActionListener {
            override fun onCancel(currentPlatform: Platform?, action: Int) {
                Timber.d("QQ third login:onCancel")
            }

            override fun onComplete(currentPlatform: Platform?, action: Int, result: HashMap<String, Any>?) {
                Timber.d("QQ third login:onComplete")
                // The QQ user id is read from the platform's db. A null platform or a null id
                // becomes "", and then nothing further happens.
                val db = currentPlatform?.db
                val userId = db?.userId ?: ""
                if (!TextUtils.isEmpty(userId)) {
                    qqUserId = userId
                    qqLogin = true
                    thirdPartyLogin = true
                    // 2 marks a QQ login
                    handler.post {
                        mViewModel.thirdLogin(userId, 2)
                    }
                }

            }

            override fun onError(currentPlatform: Platform?, action: Int, throwable: Throwable?) {
                Timber.d("QQ third login:onError")
            }

        })
        ShareSDK.setActivity(activity)
        // Passing null to showUser asks for the currently authorizing user; the outcome comes back
        // through the listener above.
        qq.showUser(null)
    }

    private fun loginWithWechat() {
        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        wechat.SSOSetting(false)
        wechat.setPlatformActionListener(object : PlatformActionListener {
            override fun onCancel(currentPlatform: Platform?, action: Int) {
                Timber.d("Wechat third login:onCancel")
            }
            override fun onComplete(currentPlatform: Platform?, action: Int, res: HashMap<String, Any>?) {
                Timber.d("Wechat third login:onComplete ${Thread.currentThread().name}")
                if (res != null) {
                    // Prints every key of the result map to standard output.
                    for (entry in res.entries) {
                        println(entry.key)
                    }
                    // The WeChat id is taken from the "openid" entry; the cast throws if that
                    // entry is missing or is not a String.
                    openId = res["openid"] as String
                    if (!TextUtils.isEmpty(openId)) {
                        qqLogin = false
                        thirdPartyLogin = true
                        // 1 marks a WeChat login
                        handler.post {
                            mViewModel.thirdLogin(openId, 1)
                        }

                    }
                }

                // The SDK's stored account is removed after every completion, whether or not an id
                // was found.
                wechat.removeAccount(true)
            }

            override fun onError(currentPlatform: Platform?, action: Int, throwable: Throwable?) {
                Timber.d("Wechat third login:onError")
                // The error path discards the stored account as well, so both outcomes end with
                // the same SDK state.
                wechat.removeAccount(true)
            }
        })
        ShareSDK.setActivity(activity)
        wechat.showUser(null)
    }


    companion object Factory {
        /**
         * Attaches the bundle unchanged as the fragment's arguments; a null bundle leaves it
         * without arguments.
         */
        fun newInstance(bundle: Bundle?): InputPhoneFragment {
            val fragment = InputPhoneFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createViewModel(): RegisterViewModel {
        // The view model is scoped to the host activity, so fragments of the same activity that
        // request this class share one instance. If activity is null, mViewModel stays unassigned
        // and the return throws.
        activity?.apply {
            mViewModel =
                ViewModelProvider(this, RegisterViewModelFactory(mRepository)).get(RegisterViewModel::class.java)
        }
        return mViewModel
    }

    private fun onLoginSuccess(bean: LoginBean) {
        // Saves every session field and marks the user as logged in before the screen changes.
        mUserInfoRepository.setMallMemberId(bean.mallMemberId)
        mUserInfoRepository.setPhoneNum(bean.phone)
        mUserInfoRepository.setUserId(bean.userId)
        mUserInfoRepository.setToken(bean.token)
        mUserInfoRepository.setLogin(true)
        mUserInfoRepository.setUserName(bean.name)
        mUserInfoRepository.setUserAvatar(bean.imgUrl)
        // Posts "finish" on the FINISH_LOGIN channel for any observers, then closes this activity
        // and opens MainActivity.
        LiveEventBus.get<Any>("FINISH_LOGIN").post("finish")
        activity?.finish()
        startActivity(Intent(activity, MainActivity::class.java))
    }

    override fun layoutId(): Int = R.layout.fragment_input_phone
}
