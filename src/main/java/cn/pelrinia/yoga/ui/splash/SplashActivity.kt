/*
 * Runs the launch screen. On creation it saves any view-intent URI into the user repository, then
 * either shows a blocking consent dialog or, if the stored flag says consent was given, goes
 * straight to the runtime permission request. Agreeing leads into that request and declining
 * finishes the activity. The granted callback starts a one-shot location fix and a two-second
 * countdown, and either the countdown's end or a tap on the countdown view calls enterNextPage,
 * which routes and finishes. A denial offers system settings, whose return re-runs the check
 * through onActivityResult; onStop and onDestroy release the location client, timer and dialog.
 */
package cn.pelrinia.yoga.ui.splash

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.repository.UserInfoRepository
import cn.pelrinia.yoga.ui.common.guide.GuideActivity
import cn.pelrinia.yoga.ui.main.MainActivity
import cn.pelrinia.yoga.ui.mine.login.LoginActivity
import app.timer.ClickableLinkMovement

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode
import com.amap.api.location.AMapLocationListener
import com.mob.MobSDK
import com.dalnebex.architecture.core.base.view.activity.InjectionActivity

import java.util.Arrays

import org.kodein.di.TT
import org.kodein.di.Instance
import org.kodein.di.TypeReference
import timber.log.Timber
import com.yanzhenjie.permission.runtime.Permission
import com.yanzhenjie.permission.RequestExecutor
import com.yanzhenjie.permission.AndPermission

class SplashActivity : InjectionActivity() {

    private var locationOption: AMapLocationClientOption? = null
    private var locationClient: AMapLocationClient? = null
    private var countDownTimer: SplashCountDownTimer? = null
    private var privacyDialog: AlertDialog? = null

    /**
     * Injected through a Kodein delegate keyed by the UserInfoRepository type; this screen reads
     * consent, first-run and login flags from it and writes the open params and the coordinates
     * into it.
     */
    private val userInfoRepository: UserInfoRepository by Instance(TT(object : TypeReference<UserInfoRepository>() {}), null)

    /**
     * Passed when opening the app's system settings page; onActivityResult matches it (and also 2)
     * to run checkPermission again.
     */
    private val permissionRequestCode = 301

    /**
     * Requested as one group in checkPermission, so the granted callback runs for the whole set,
     * including both location levels that startLocating relies on.
     */
    private val permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    /**
     * Builds a new client on each call, using the application context rather than the activity,
     * and asks for a single fix with a reverse-geocoded address; the result arrives asynchronously
     * in locationListener.
     */
    private fun startLocating() {
        //初始化定位客户端
        locationClient = AMapLocationClient(this.applicationContext)
        //设置定位回调监听
        locationClient?.setLocationListener(locationListener)
        //初始化AMapLocationClientOption对象
        locationOption = AMapLocationClientOption().apply {
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            locationMode = AMapLocationMode.Hight_Accuracy
            //设置定位间隔,单位毫秒
            interval = 1000
            //设置只定位一次
            isOnceLocation = true
            //设置是否返回最新的定位结果
            isOnceLocationLatest = false
            //设置返回逆地理信息
            isNeedAddress = true
            // Network timeout in milliseconds for the location request.
            httpTimeOut = 20000
            //设置定位请求超时时间，单位是毫秒
        }
        //设置定位参数
        locationClient?.setLocationOption(locationOption)
        //启动定位
        locationClient?.startLocation()

    }




    /**
     * Called from onCreate and onNewIntent; a VIEW launch stores the whole URI string as
     * openParams, any other launch resets it to an empty string so an earlier value does not carry
     * over.
     */
    private fun handleViewIntent() {
        val intent = intent
        if (Intent.ACTION_VIEW == intent.action) {
            val uri = intent.data;

            // uri is nullable and Kotlin's toString on null yields the text null, so a VIEW intent
            // without data stores that text.
            userInfoRepository.openParams = uri.toString()

            // Query keys are only logged here; the repository keeps the raw URI string, not parsed
            // pairs.
            val paramKeys = uri?.queryParameterNames;
            paramKeys?.forEach {
                Timber.d("Splash1 收到来自浏览器启动的参数:$it value:${uri?.getQueryParameter(it)}")
            }
        } else {
            userInfoRepository.openParams = ""
        }
    }

    private fun setCutoutMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
    }

    private fun enableExtraFlags() {
        try {
            val addExtraFlagsMethod = Window::class.java.getMethod("addExtraFlags",
                Integer.TYPE)
            addExtraFlagsMethod.invoke(window, 0x00000100 or 0x00000200 or 0x00000400)
        } catch (e: Exception) {
        }
    }

    /**
     * Builds the consent message with three tappable ranges, each opening an in-app web page,
     * shows it as a non-cancelable dialog, then makes the message view handle link taps.
     */
    private fun showPrivacyDialog() {
        // updateDrawState drops the underline and shadow so the link reads as colored text only;
        // the two other spans below repeat this styling.
        val userClickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                cn.pelrinia.yoga.ui.common.h5.CommonWebActivity.LAUNCHER.startWithPosition(this@SplashActivity, "隐私政策", "https://api.yoga-app.example/app_static/privacy_agree.html")
            }

            //设置文字颜色
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#ff7f256f")
                ds.isUnderlineText = false
                ds.clearShadowLayer()
            }
        }

        val userClickableSpan2: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                cn.pelrinia.yoga.ui.common.h5.CommonWebActivity.LAUNCHER.startWithPosition(this@SplashActivity, "用户服务协议", "https://api.yoga-app.example/app_static/server_agree.html")
            }

            //设置文字颜色
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#ff7f256f")
                ds.isUnderlineText = false
                ds.clearShadowLayer()
            }
        }

        val userClickableSpan3: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                cn.pelrinia.yoga.ui.common.h5.CommonWebActivity.LAUNCHER.startWithPosition(this@SplashActivity, "MobTech隐私策略条款", "http://www.mob.com/about/policy")
            }

            //设置文字颜色
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#ff7f256f")
                ds.isUnderlineText = false
                ds.clearShadowLayer()
            }
        }

        // The span offsets below are fixed positions inside this string resource, so editing its
        // text means recomputing them or the links will cover the wrong words.
        val fStr = getString(R.string.app_procotol_text)
        val fColorSpan = ForegroundColorSpan(Color.parseColor("#ff7f256f"))
        val sColorSpan = ForegroundColorSpan(Color.parseColor("#ff7f256f"))
        val tColorSpan = ForegroundColorSpan(Color.parseColor("#ff7f256f"))
        val frStr = SpannableString(fStr)

        // End offsets are exclusive, so 14 to 20 colors six characters, 21 to 29 eight, and 117 to
        // 125 eight; each color span shares its range with the clickable span set below.
        frStr.setSpan(fColorSpan, 14, 20, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        frStr.setSpan(sColorSpan, 21, 29, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        frStr.setSpan(tColorSpan, 117, 125, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        frStr.setSpan(userClickableSpan, 14, 20, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        frStr.setSpan(userClickableSpan2, 21, 29, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        frStr.setSpan(userClickableSpan3, 117, 125, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // setCancelable(false) forces a choice between the two buttons; back or an outside tap
        // cannot close the dialog.
        privacyDialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle("用户协议和隐私政策")
            .setMessage(frStr)
            .setPositiveButton("暂不使用", { dialog, which ->
                userInfoRepository.agreeProtocol= false
                // The refusal is reported to MobSDK before finish closes the screen, so the app
                // goes no further without consent.
                MobSDK.submitPolicyGrantResult(false, null)
                // 关闭dialog
                dialog.dismiss();
                finish()
            })
            .setNegativeButton(
                "同意",
            ) { dialog, _ ->
                userInfoRepository.agreeProtocol = true
                // Agreement is saved and reported first, then the permission flow starts; this is
                // the only path from the dialog into checkPermission.
                MobSDK.submitPolicyGrantResult(true, null)
                dialog.dismiss()
                checkPermission()
            }
            .show()
        // getButton only returns the buttons once the dialog has been shown, so the coloring has
        // to come after show().
        privacyDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(Color.parseColor("#C2C2C2"))
        privacyDialog?.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(Color.parseColor("#7f256f"))

        // 在show后调用，通过反射得到Dialog的消息TextView
        try {
            // Reaches the message TextView through reflection on private fields; without the
            // movement method the clickable spans are drawn but ignore taps. If a field is
            // missing, the exception is logged and the dialog still works without links.
            val mAlert = AlertDialog::class.java.getDeclaredField("mAlert")
            mAlert.isAccessible = true
            //获得mAlert变量的值
            val mAlertController = mAlert[privacyDialog]
            val mMessage = mAlertController.javaClass.getDeclaredField("mMessageView")
            mMessage.isAccessible = true
            //获得mMessage变量的值
            val mMessageView = mMessage[mAlertController] as TextView
            //设置可点击
            mMessageView.movementMethod = ClickableLinkMovement.getInstance()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }
    }

    /**
     * Coming back from the settings page re-runs the full permission check, which then leads to
     * either the granted path or the denial dialog again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            permissionRequestCode, 2 -> {
                checkPermission()
            }
            else -> {
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash);

        // Read before any branching because it decides between the consent dialog and the direct
        // permission check.
        val agreeProtocol = userInfoRepository.isAgreeProtocol2


        // Lets the layout extend under the status bar on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 布局延伸到状态栏下
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        // Runs before the consent branch so openParams is set whatever the user later decides.
        handleViewIntent()

        if (agreeProtocol) {
            checkPermission()
        }
        else {
            showPrivacyDialog()
        }

        // Skip tap: the timer is cancelled so its onFinish cannot call enterNextPage a second
        // time.
        findViewById<TextView>(R.id.tv_count_down).setOnClickListener {
            countDownTimer?.cancel()

            enterNextPage()
        }
    }

    /**
     * Dismisses a still-visible dialog so its window is not left attached, cancels the timer so
     * onFinish cannot navigate after destruction, and unregisters the listener before destroying
     * the location client.
     */
    override fun onDestroy() {
        super.onDestroy()

        privacyDialog?.run {
            if (isShowing) {
                dismiss()
            }
        }

        countDownTimer?.cancel()

        locationClient?.run {
            unRegisterLocationListener(locationListener)
            onDestroy()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleViewIntent()
    }

    override fun onStop() {
        super.onStop()
        // Only stops updates; the client itself stays alive until onDestroy releases it.
        locationClient?.stopLocation()
    }

    /**
     * Uses AndPermission: rationale requests go to showRationaleDialog with an executor, a grant
     * starts location and the countdown, and a denial always shows showAlwaysDeniedDialog.
     */
    private fun checkPermission() {
        Timber.d("------------checkPermission${System.currentTimeMillis()}")
        //申请系统权限: 如，定位、存储、电话 等权限
        AndPermission
            .with(this)
            .runtime()
            .permission(permissions)
            .rationale { context, data, executor ->
                showRationaleDialog(context, data, executor)
            }
            .onGranted { data ->
                Timber.d("------------onGranted${Arrays.toString(data.toTypedArray())}")
                startLocating()

                findViewById<TextView>(R.id.tv_count_down).visibility = View.INVISIBLE

                // Total 2000 ms with a tick every 500 ms; see onTick for the number it shows.
                countDownTimer = SplashCountDownTimer(2000, 500)
                countDownTimer?.start()

            }
            .onDenied { data ->
                Timber.d("------------onDenied${Arrays.toString(data.toTypedArray())}")
                if (AndPermission.hasAlwaysDeniedPermission(this, data)) {
                    Timber.d("------------hasAlwaysDeniedPermission${Arrays.toString(data.toTypedArray())}")

                    showAlwaysDeniedDialog(this, data)
                }
                else {
                    showAlwaysDeniedDialog(this, data)
                }
            }
            .start()
    }

    /**
     * Routes in order: first launch goes to the guide, otherwise a logged-in user goes to the main
     * screen and anyone else to login.
     */
    fun enterNextPage() {
        Timber.d("enterNextPage")
        countDownTimer?.cancel()
        if (userInfoRepository.isFirstEnterApp) {
            //首次进入，展示引导页
            GuideActivity.LAUNCHER.start(this@SplashActivity)
        }
        else {
            if (userInfoRepository.isLogin2) {
                //已登录，进入主界面
                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            }
            else {
                //未登录，进入登录界面
                LoginActivity.start(this)
            }
        }
        // Finishes on every route so back navigation does not return to the splash screen.
        finish()
    }

    /**
     * Lists the denied permissions as readable names, one per line; Settings opens the app's
     * settings page with permissionRequestCode so the result re-enters checkPermission, while
     * Cancel finishes the activity.
     */
    fun showAlwaysDeniedDialog(context: Context, list: List<String>?) {
        val message = context.getString(
            R.string.message_permission_always_failed,
            TextUtils.join("\n", Permission.transformText(context, list))
        )
        AlertDialog.Builder(context)
            .setCancelable(false)
            .setTitle(R.string.title_dialog)
            .setMessage(message)
            .setPositiveButton(R.string.setting) { _, _ ->
                AndPermission.with(this).runtime().setting().start(permissionRequestCode)
            }
            .setNegativeButton(R.string.cancel) { dialog, which -> finish() }
            .show()
    }

    /**
     * Resume hands control back to AndPermission through executor.execute to continue the request;
     * Cancel finishes the activity instead.
     */
    fun showRationaleDialog(
        context: Context,
        list: List<String>?,
        executor: RequestExecutor
    ) {
        val message = context.getString(
            R.string.message_permission_rationale,
            TextUtils.join("\n", Permission.transformText(context, list))
        )
        androidx.appcompat.app.AlertDialog.Builder(context)
            .setCancelable(false)
            .setTitle(R.string.title_dialog)
            .setMessage(message)
            .setPositiveButton(R.string.resume, ResumeClickListener(executor))
            .setNegativeButton(R.string.cancel) { dialog, which -> finish() }
            .show()
    }

    /**
     * Nested class with no reference to the activity, holding only the executor to resume when the
     * button is pressed.
     */
    private class ResumeClickListener  constructor(private val executor: RequestExecutor) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            executor.execute()
        }
    }

    /**
     * Inner class so the ticks can update the activity's view and the finish can call
     * enterNextPage; onFinish does not run after cancel.
     */
    inner class SplashCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            // Shows whole seconds rounded up: 1500 ms left gives 1500/1000+1 = 2, and 500 ms left
            // gives 0+1 = 1.
            findViewById<TextView>(R.id.tv_count_down).text = String.format("%ss 跳过", millisUntilFinished / 1000 + 1)
        }

        override fun onFinish() {
            // 进入下一页
            enterNextPage()
        }

    }

    private val locationListener= object: AMapLocationListener {
        override fun onLocationChanged(location: AMapLocation?) {
            // A null result is ignored, and only errorCode 0 counts as success.
            if (null != location) {
                if (location.errorCode == 0) {
                    //定位成功回调信息，设置相关消息
                    val locationType = location.locationType//获取当前定位结果来源
                    val latitude = location.latitude//获取纬度
                    val longitude = location.longitude//获取经度
                    val accuracy = location.accuracy//获取精度信息
                    val address = location.address//地址
                    val country = location.country//国家信息
                    val province = location.province//省信息
                    val city = location.city//城市信息
                    val district = location.district//城区信息
                    val street = location.street//街道信息

                    Timber.d("latitude: $latitude longitude: $longitude address: $address")
                    // Coordinates are saved as decimal strings; the other fields read above are
                    // not stored.
                    userInfoRepository.longitude = longitude.toString()
                    userInfoRepository.latitude = latitude.toString()
                } else {
                    //定位失败
                    val sb = StringBuilder()
                    //定位错误时，拼接错误码和错误信息
                    sb.append("location Error, ErrCode:")
                        .append(location.errorCode).append(", errInfo:")
                        .append(location.errorInfo)
                }
            }
        }
    }
}
