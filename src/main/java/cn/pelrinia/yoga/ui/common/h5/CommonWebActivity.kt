/*
 * Hosts a WebView created in code. onCreate runs initData to build and configure it, then
 * loadUrlFromIntent reads title, url and an optional scroll offset, appends the stored user id and
 * token as query parameters, and loads the page. ProgressChromeClient drives the progress bar and
 * applies the pending scroll once loading reaches 100. Page script can call the object exposed as
 * "android" to close the screen or return an auth result to a caller that used startForResult.
 * Back walks the WebView history first, and onDestroy clears cookies and cache and then destroys
 * the WebView.
 */
package cn.pelrinia.yoga.ui.common.h5

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import app.settings.AppPrefs
import app.util.StatusBarHelper
import app.web.client.ProgressWebViewClient
import cn.pelrinia.yoga.R
import com.dalnebex.architecture.core.base.view.activity.InjectionActivity
import kotlinx.android.synthetic.main.activity_common_web.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import kotlin.text.contains

/**
 * 通用webView
 */
class CommonWebActivity : InjectionActivity() {

    companion object LAUNCHER {

        /**
         * Callers compare the requestCode in onActivityResult with this value.
         */
        const val REQUEST_CODE = 0x46

        /**
         * moveToY travels as the "move" extra; the default 0 means no scroll after loading. A null
         * context starts nothing.
         */
        fun startWithPosition(context: Context?, title:String?, url: String?, moveToY: Int = 0) {

            context?.let {
                val intent = Intent(context, CommonWebActivity::class.java)

                intent.putExtra("title", title)
                intent.putExtra("url", url)
                intent.putExtra("move", moveToY)
                context.startActivity(intent)
            }
        }

        fun startForResult(context: Context?, title:String?, url: String?) {
            context?.let {
                // context must be an Activity or the cast throws. No "move" extra is sent, so the
                // page does not scroll.
                val activity = context as Activity
                val intent = Intent(context, CommonWebActivity::class.java)

                intent.putExtra("title", title)
                intent.putExtra("url", url)
                activity.startActivityForResult(intent, REQUEST_CODE)
            }
        }
    }

    private val mUserInfoRepository: AppPrefs by instance()

    var webView: WebView? = null

    /**
     * Set from the intent and consumed once by ProgressChromeClient, which resets it to 0.
     */
    private var mPendingMove = 0

    override val kodein: Kodein =
        Kodein {
            // Extending parentKodein lets AppPrefs and other parent bindings resolve here.
            extend(parentKodein)
        }

    private fun loadUrlFromIntent() {
        intent?.run {
            val move = getIntExtra("move", 0)
            mPendingMove = move

            val title: String? = getStringExtra("title")
            // A null or empty title keeps the layout's own text.
            if (!TextUtils.isEmpty(title))
                tv_common_title.text = title

            val url: String? = getStringExtra("url")
            if (!TextUtils.isEmpty(url)){
                val userId = mUserInfoRepository.getUserId2()
                val token = mUserInfoRepository.getToken2()
                // An existing query adds parameters with "&": "page?a=1" becomes
                // "page?a=1&yogaUserId=…&yogaToken=…". A URL without "?" and "=" gets
                // "?yogaUserId=…" instead.
                val finalUrl = if (url!!.contains("?")&&url.contains("=")){
                    "$url&yogaUserId=$userId&yogaToken=$token"
                }else{
                    "$url?yogaUserId=$userId&yogaToken=$token"
                }
                // webView is non-null here only because onCreate runs initData first.
                webView!!.loadUrl(finalUrl)
            }
        }
    }

    /**
     * 界面初始化
     */
    private fun initData() {
        // Built in code with the activity context and added to ll_container, so onDestroy can
        // detach and destroy it.
        webView = WebView(this)
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        webView?.layoutParams = params
        ll_container.addView(webView)

        webView?.apply {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true//sessionStorage&localStorage
                setRenderPriority(WebSettings.RenderPriority.HIGH)//提高渲染优先级
                setSupportZoom(true)
                builtInZoomControls = true
                displayZoomControls = false
                layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                loadWithOverviewMode = true
                // Together with loadWithOverviewMode, this honours the page's viewport and fits
                // the content to the screen width.
                useWideViewPort = true

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The mixed-content setting exists from API 21, so it is guarded.
                    // Compatibility mode lets an HTTPS page load some HTTP resources.
                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                }
            }

            val progressBar = this@CommonWebActivity.findViewById<ProgressBar>(R.id.mProgress)
            webViewClient = ProgressWebViewClient(this@CommonWebActivity, progressBar)
            webChromeClient = ProgressChromeClient(this, this@CommonWebActivity)
            // Page script reaches this object as window.android; only methods annotated with
            // @JavascriptInterface are callable.
            addJavascriptInterface(AuthJsInterface(), "android")
        }
    }

    inner class AuthJsInterface {
        @JavascriptInterface
        fun tolianlian() {
            // No result is set, so a startForResult caller receives RESULT_CANCELED.
            finish()
        }

        @JavascriptInterface
        fun authResult(it: Int) {
            var data = Intent()
            if (1 == it) {
                data.putExtra("result", true)
            } else {
                data.putExtra("result", false)
            }

            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onBackPressedSupport() {
        // Back goes through the page history before leaving the activity.
        if (webView?.canGoBack() == true)
            webView?.goBack()
        else
            super.onBackPressedSupport()
    }

    class ProgressChromeClient(val wv: WebView, val activity: CommonWebActivity) :
        WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)

            // Example: with move 800, reaching 100% scrolls to y = 800 and resets the value, so
            // later loads that reach 100 do not scroll again.
            if (newProgress == 100 && activity.mPendingMove != 0) {
                view.scrollTo(0, activity.mPendingMove)
                activity.mPendingMove = 0
            }

            // The progress bar is looked up again on each progress event.
            activity.findViewById<ProgressBar>(R.id.mProgress)
                .apply {
                    progress = newProgress
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_common_web)

        StatusBarHelper.setColor(this, resources.getColor(R.color.white), 1)
        StatusBarHelper.setLightMode(this)

        iv_common_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // This order is required because loadUrlFromIntent dereferences the webView that initData
        // creates.
        initData()
        loadUrlFromIntent()
    }

    override fun onDestroy() {
        super.onDestroy()

        // createInstance must come before getInstance. removeAllCookie clears cookies for every
        // WebView in the app, not just this one.
        CookieSyncManager.createInstance(applicationContext)
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookie()
        CookieSyncManager.getInstance().sync()

        webView?.run {
            // The clients are detached so no further callbacks reach this finished activity.
            webChromeClient = null
            webViewClient = null
            settings?.javaScriptEnabled = false
            clearCache(true)
        }

        webView?.run {
            // The WebView is removed from its parent before destroy(), because it must not be
            // attached when destroyed.
            if (ll_container != null) {
                (parent as ViewGroup).removeView(webView)
            }
            removeAllViews()
            destroy()
        }

        webView = null
    }
}
