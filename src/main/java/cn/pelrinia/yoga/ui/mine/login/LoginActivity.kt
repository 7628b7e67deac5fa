/*
 * Runs the sign-in screen, which offers phone-and-password login and QQ or WeChat login through
 * ShareSDK, with every request sent through LoginViewModel. On start it clears the stored user
 * info in UserInfoRepository. A result from loginResult, or from loginEventData carrying a user
 * id, is written back to that repository, and the screen then finishes and opens MainActivity. The
 * third-party callbacks keep the platform id and two flags in fields. If the server returns no
 * user id, the hint dialog passes those fields on to the bind or register screen.
 */
package cn.pelrinia.yoga.ui.mine.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.repository.UserInfoRepository
import cn.pelrinia.yoga.ui.main.MainActivity
import cn.pelrinia.yoga.ui.mine.login.bean.LoginBean
import cn.pelrinia.yoga.ui.mine.login.di.LoginSource
import cn.pelrinia.yoga.ui.mine.login.di.module
import cn.pelrinia.yoga.ui.mine.register.RegisterActivity
import cn.pelrinia.yoga.ui.mine.third.ThirdLoginBindActivity
import cn.pelrinia.yoga.util.PhoneValidator
import app.util.StatusBarHelper
import cn.pelrinia.yoga.util.TextWatcherHelper
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat

import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.android.tpush.XGPushConfig

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.dalnebex.architecture.core.ext.LifecycleBinder

import kotlinx.android.synthetic.main.activity_login.*

import me.yokeyword.fragmentation.SupportHelper

import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber

class LoginActivity : BaseActivity<LoginViewModel>(), View.OnClickListener {

    override fun getLayoutId(): Int
        = R.layout.activity_login

    /**
     * Inherits the parent container's bindings and adds this screen's module; mRepository and
     * mUserInfoRepository below are resolved from this container.
     */
    override val kodein: Kodein = Kodein.lazy(false) {
        extend(parentKodein)
        import(module)
    }

    private val mRepository: LoginSource by instance()

    private val mUserInfoRepository: UserInfoRepository by instance()

    /**
     * Created with the activity, so its posts run on the thread that built the activity; the
     * ShareSDK callbacks use it to reach the view model from there.
     */
    private val handler = Handler()

    /**
     * Set by the WeChat flow from the "openid" entry; handed to the bind and register screens
     * together with qqUserId.
     */
    private var wechatOpenId = ""
    /**
     * Neither third-party flow clears the other flow's id, so a value from an earlier attempt
     * stays in its field and is passed on as well.
     */
    private var qqUserId = ""
    /**
     * True after a QQ success and false after a WeChat success; stays false until either succeeds.
     */
    private var isQqLogin = false

    private var isThirdPartyLogin = false

    override fun initData() {
        tv_to_register.setOnClickListener(this)
        tv_find_password.setOnClickListener(this)
        iv_to_login.setOnClickListener(this)
        iv_common_back.setOnClickListener(this)
        iv_third_wechat_login.setOnClickListener(this)
        iv_third_qq_login.setOnClickListener(this)
        // Both fields re-run the same check on every text change, so the button reflects the
        // latest pair of values.
        TextWatcherHelper.bindTextWatcher(et_phone_num) {
            addListener { _, _, _, _ ->
                refreshLoginButton()
            }
        }
        TextWatcherHelper.bindTextWatcher(et_password) {
            addListener { _, _, _, _ ->
                refreshLoginButton()
            }
        }
        // Starts disabled until refreshLoginButton sees an acceptable phone and password.
        iv_to_login.isClickable = false
        // 未返回用户ID时提示绑定账号
        viewModel.loginEventData.observe(this, Observer {
            // TextUtils.isEmpty treats both null and "" as empty, so either case leads to the
            // binding prompt instead of saving.
            if (TextUtils.isEmpty(it.userId)) {
                showThirdLoginHintDialog()
            } else {
                saveLoginInfo(it)
            }
        })
    }

    override fun createViewModel(): LoginViewModel {
        // The factory receives mRepository, so the Kodein container must be resolvable by the time
        // the base class asks for the view model.
        return ViewModelProvider(this, LoginViewModelFactory(mRepository)).get(LoginViewModel::class.java)
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setColor(this, resources.getColor(R.color.white), 1)
        StatusBarHelper.setLightMode(this)
        // 重置所有信息
        mUserInfoRepository.setPhoneNum("")
        mUserInfoRepository.setTeacherId("")
        mUserInfoRepository.setMallMemberId("")
        mUserInfoRepository.setUserId("")
        mUserInfoRepository.setToken("")
        mUserInfoRepository.setLogin(false)
        mUserInfoRepository.setUserName("")
        mUserInfoRepository.setUserAvatar("")
        mUserInfoRepository.setFirstEnterApp(false)
        LifecycleBinder.observe(this, viewModel.loginResult, this::showLoginResult)
        // Any post on the FINISH_LOGIN key closes this screen while it is observed.
        LiveEventBus.get<Any>("FINISH_LOGIN").observe(this, Observer {
            finish()
        })
    }

    @Suppress("DEPRECATION")
    override fun onDestroy() {
        super.onDestroy()
        // Detaches the listeners from the shared platform objects, because the anonymous listeners
        // reference this activity and would otherwise outlive it.
        ShareSDK.getPlatform(QQ.NAME).apply {
            setPlatformActionListener(null)
        }
        ShareSDK.getPlatform(Wechat.NAME).apply {
            setPlatformActionListener(null)
        }
        ShareSDK.setActivity(null)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_common_back -> {
                finish()
            }
            R.id.iv_to_login -> {
                hideKeyboard()
                loginWithPhone()
            }
            R.id.tv_to_register -> {
                hideKeyboard()
                // The same screen serves registration (false) and password recovery (true).
                RegisterActivity.Navigator.start(this, false)
            }
            R.id.tv_find_password -> {
                hideKeyboard()
                RegisterActivity.Navigator.start(this, true)
            }
            R.id.iv_third_wechat_login -> {
                loginWithWechat()
            }
            R.id.iv_third_qq_login -> {
                loginWithQq()
            }
        }
    }

    private fun refreshLoginButton() {
        val phone = et_phone_num.text.toString().trim()
        val password = et_password.text.toString().trim()
        // Only lengths after trimming are checked; for example an 11-character phone with " abc123
        // " (6 after trim) enables the button, while "abc12" disables it.
        if ((phone.length == 11) && password.length >= 6) {
            iv_to_login.setImageResource(R.mipmap.ic_login_bt_next_white)
            iv_to_login.setBackgroundResource(R.drawable.bg_bt_login_available_shape)
            iv_to_login.isClickable = true
        } else {
            iv_to_login.setImageResource(R.mipmap.ic_login_bt_next_grey)
            iv_to_login.setBackgroundResource(R.drawable.bg_bt_login_unavailable_shape)
            iv_to_login.isClickable = false
        }
    }

    private fun loginWithPhone() {
        // The length check alone can enable the button, so PhoneValidator decides the number's
        // validity here before any request is sent.
        val phone = et_phone_num.text?.trim().toString()
        if (!PhoneValidator.isValid(phone)) {
            Toast.makeText(MyApplication.getInstance(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show()
            return
        }
        val password = et_password.text.toString().trim()
        // The push token from XGPushConfig goes with the login request; phone login and both
        // third-party flows read it the same way.
        val xgToken = XGPushConfig.getToken(application.applicationContext)
        viewModel.loginByPhone(phone, password, xgToken)
    }

    private fun showThirdLoginHintDialog() {
        // Bound to the activity's lifecycle, so the dialog is dismissed along with the activity.
        val dialog = MaterialDialog(this).cancelable(true).cornerRadius(8.0f)
            .customView(R.layout.layout_third_login_hint_dialog, null, false, true)
            .lifecycleOwner(this)
            .maxWidth(R.dimen.dialog_normal_width)
        dialog.view.findViewById<TextView>(R.id.tv_third_login_hint_title).text = "您的微信尚未绑定账号"
        // Existing account: opens the bind screen with both stored platform ids.
        dialog.view.findViewById<TextView>(R.id.tv_already_own_account).setOnClickListener {
            dialog.dismiss()
            // 去绑定已有的账号
            ThirdLoginBindActivity.Launcher.start(this@LoginActivity, wechatOpenId, qqUserId)
        }
        dialog.view.findViewById<TextView>(R.id.tv_already_not_own_account).setOnClickListener {
            dialog.dismiss()
            // New account: registration mode (false) plus the ids and flags, so the register
            // screen knows which platform started the flow.
            RegisterActivity.Navigator.start(this@LoginActivity, false, wechatOpenId, qqUserId, isQqLogin, isThirdPartyLogin)
        }
        dialog.show()
    }

    private fun loginWithQq() {
        ShareSDK.getPlatform(QQ.NAME).apply {
            SSOSetting(false)
            setPlatformActionListener(object : PlatformActionListener {
                override fun onComplete(currentPlatform: Platform?, action: Int, result: HashMap<String, Any>?) {
                    Timber.d("QQ third login:onComplete")
                    // The QQ id is read from the platform's stored user data; if it is missing or
                    // empty, no request is made and only the account removal below runs.
                    val userId = currentPlatform?.db?.userId ?: ""
                    if (!TextUtils.isEmpty(userId)) {
                        qqUserId = userId
                        isQqLogin = true
                        isThirdPartyLogin = true
                        handler.post {
                            val xgToken = XGPushConfig.getToken(application.applicationContext)
                            // The QQ flow sends code 2 with its user id, while the WeChat flow
                            // sends code 1 with the openid.
                            viewModel.loginByOpenId(userId, 2, xgToken)
                        }
                    }
                    // Drops the stored authorization after every completion, so each tap starts a
                    // fresh authorization.
                    this@apply.removeAccount(true)
                }

                override fun onCancel(currentPlatform: Platform?, action: Int) {
                    Timber.d("QQ third login:onCancel")
                }

                override fun onError(currentPlatform: Platform?, action: Int, throwable: Throwable?) {
                    Timber.d("QQ third login:onError")
                }
            })
            ShareSDK.setActivity(this@LoginActivity)
            // Starts the platform's authorize-and-fetch-user flow; its outcome arrives in the
            // listener set above.
            showUser(null)
        }
    }

    @Suppress("DEPRECATION")
    private fun loginWithWechat() {
        ShareSDK.getPlatform(Wechat.NAME).apply {
            SSOSetting(false)
            setPlatformActionListener(object : PlatformActionListener {
                override fun onComplete(currentPlatform: Platform?, action: Int, result: HashMap<String, Any>?) {
                    Timber.d("Wechat third login:onComplete ${Thread.currentThread().name}")
                    // A null result map skips the login entirely; the account is still removed
                    // afterwards.
                    if (null != result) {
                        for ((key, value) in result) {
                            println("$key : $value")
                        }
                        wechatOpenId = result["openid"] as String
                        if (!TextUtils.isEmpty(wechatOpenId)) {
                            isQqLogin = false
                            isThirdPartyLogin = true
                            // Posting moves the view model call onto the handler's thread instead
                            // of the callback's thread.
                            handler.post {
                                val xgToken = XGPushConfig.getToken(application.applicationContext)
                                viewModel.loginByOpenId(wechatOpenId, 1, xgToken)
                            }
                        }
                    }
                    this@apply.removeAccount(true)
                }

                override fun onCancel(currentPlatform: Platform?, action: Int) {
                    Timber.d("Wechat third login:onCancel")
                }

                override fun onError(currentPlatform: Platform?, action: Int, throwable: Throwable?) {
                    Timber.d("Wechat third login:onError")
                    // Unlike the QQ flow, a WeChat error also clears the stored authorization.
                    this@apply.removeAccount(true)
                }
            })
            ShareSDK.setActivity(this@LoginActivity)
            showUser(null)
        }
    }

    fun hideKeyboard() {
        SupportHelper.hideSoftInput(window.decorView)
    }

    /**
     * Receives values from viewModel.loginResult; it fills the repository fields cleared in
     * initView and sets the login flag to true.
     */
    private fun showLoginResult(userInfo: LoginBean) {
        mUserInfoRepository.setMallMemberId(userInfo.mallMemberId)
        mUserInfoRepository.setPhoneNum(userInfo.phone)
        mUserInfoRepository.setUserId(userInfo.userId)
        mUserInfoRepository.setToken(userInfo.token)
        mUserInfoRepository.setLogin(true)
        mUserInfoRepository.setUserName(userInfo.name)
        mUserInfoRepository.setUserAvatar(userInfo.imgUrl)
        // Finishes before starting MainActivity, so back navigation from the main screen does not
        // return here.
        finish()
        startActivity(Intent(this@LoginActivity, MainActivity::class.java))
    }

    /**
     * Used by the loginEventData observer only when the user id is non-empty; its steps match
     * showLoginResult.
     */
    private fun saveLoginInfo(userInfo: LoginBean) {
        mUserInfoRepository.setMallMemberId(userInfo.mallMemberId)
        mUserInfoRepository.setPhoneNum(userInfo.phone)
        mUserInfoRepository.setUserId(userInfo.userId)
        mUserInfoRepository.setToken(userInfo.token)
        mUserInfoRepository.setLogin(true)
        mUserInfoRepository.setUserName(userInfo.name)
        mUserInfoRepository.setUserAvatar(userInfo.imgUrl)
        finish()
        startActivity(Intent(this@LoginActivity, MainActivity::class.java))
    }

    companion object Launcher {
        fun start(context: Context?) {
            // A null context does nothing, so callers without a context start no activity.
            context?.apply {
                startActivity(Intent(context, LoginActivity::class.java))
            }
        }
    }
}
