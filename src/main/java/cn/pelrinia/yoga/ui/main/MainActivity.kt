/*
 * Hosts the app's five main tabs: one fragment per bottom-bar tab is kept in a fixed array, and
 * switching tabs shows the chosen fragment and caps every other fragment's lifecycle below
 * resumed. The activity's view model reports the cart count and the latest app version, and
 * LiveData plus LiveEventBus messages drive the cart badge, the jump to the mall tab, the update
 * dialog and the download progress dialog. Each resume reloads the cart count and rechecks the
 * version. A deep link stored in the user-info repository is read after a short delay on create
 * and on each new intent, then cleared.
 */
package cn.pelrinia.yoga.ui.main

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.download.DownloadService
import cn.pelrinia.yoga.entity.AppVersionBean
import cn.pelrinia.yoga.repository.UserInfoRepository
import cn.pelrinia.yoga.ui.groupbuy.detail.GroupBuyDetailActivity
import cn.pelrinia.yoga.ui.home.HomeFragment
import cn.pelrinia.yoga.ui.mall.detail.ProductDetailActivity
import cn.pelrinia.yoga.ui.mall.main.MallFragment
import cn.pelrinia.yoga.ui.mine.main.MineFragment
import cn.pelrinia.yoga.ui.shoppingcart.ShoppingCartFragment
import cn.pelrinia.yoga.ui.yoga.course.detail.CourseDetailActivity
import cn.pelrinia.yoga.ui.yoga.main.YogaFragment
import app.util.AlertDialogHelper
import cn.pelrinia.yoga.util.CommonUtil
import app.util.StatusBarHelper
import cn.pelrinia.yoga.widget.BottomBar
import cn.pelrinia.yoga.widget.BottomBarTab
import com.dalnebex.architecture.core.ext.observe
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.delay
import me.yokeyword.fragmentation.SupportFragment
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber

/**
 * Tab constants double as indices into the fragments array and as bottom-bar positions, so the
 * order in which tabs are added in initView must match them.
 */
class MainActivity : BaseActivity<MainViewModel>() {
    var homeTab = 0
        private set
    val yogaTab = 1
    val mallTab = 2
    val cartTab = 3
    val mineTab = 4
    /**
     * Resolved from the lazy kodein container below, which imports mainModule; createViewModel
     * passes it to MainViewModelFactory.
     */
    private val mRepository by instance<app.home.data.AppVersionRepository>()
    private val userInfoRepository by instance<UserInfoRepository>()

    private val layoutId =
        R.layout.activity_main

    //更新提示dialog
    private var updateDialog: AlertDialogHelper? = null

    //下载进度dialog
    private var progressDialog: ProgressDialog? = null
    /**
     * Slot i holds the fragment for tab constant i; initView fills all five, and
     * updateFragmentLifecycles and the tab listener use !! on these slots, so every slot must be
     * non-null before a tab is switched.
     */
    private var fragments: Array<SupportFragment?> = arrayOfNulls(5)

    //页面可见时才显示下载进度弹窗，onPause之后收到下载进度就把进度条弹窗取消
    private var resumed = false

    override fun createViewModel(): MainViewModel {
        return ViewModelProvider(
            this,
            MainViewModelFactory(
                mRepository
            )
        )[MainViewModel::class.java]
    }

    /**
     * Extends the parent container with app.home.data.mainModule, so AppVersionRepository can be resolved from
     * it.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(app.home.data.mainModule)
    }

    /**
     * On each ACTION_DOWN while an EditText has focus, builds the field's box from its window
     * location and size and hides the keyboard when the touch falls outside it. Example: a field
     * at (40,200) sized 300x80 spans x 40..340 and y 200..280, so a tap at (400,250) hides the
     * keyboard. The bounds are strict, so a tap exactly on an edge counts as outside.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                val leftTop = intArrayOf(0, 0)
                //获取输入框当前的location位置
                v.getLocationInWindow(leftTop)
                val left = leftTop[0]
                val top = leftTop[1]
                val bottom = top + v.height
                val right = left + v.width
                hideKeyboard(ev.x > left && ev.x < right
                        && ev.y > top && ev.y < bottom)
            }
        }
        // The event is always passed on, so the tapped view still receives it after the keyboard
        // is hidden.
        return super.dispatchTouchEvent(ev)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A fresh start creates the five fragments and loads them all into main_container with the
        // home tab shown; after recreation the fragment manager already holds them, so they are
        // looked up by class instead of being created again.
        if (savedInstanceState == null) {
            fragments[homeTab] = HomeFragment.newInstance(null)
            fragments[yogaTab] = YogaFragment.newInstance(null)
            fragments[mallTab] = MallFragment.newInstance(null)
            fragments[cartTab] = ShoppingCartFragment.newInstance(null)
            fragments[mineTab] = MineFragment.newInstance(null)
            loadMultipleRootFragment(
                R.id.main_container,
                homeTab,
                fragments[homeTab],
                fragments[yogaTab],
                fragments[mallTab],
                fragments[cartTab],
                fragments[mineTab]
            )
            updateFragmentLifecycles(fragments[homeTab]!!)
        } else {
            // 当前Fragment宿主被回收了,需要重新恢复
            fragments[homeTab] = findFragment(HomeFragment::class.java)
            fragments[yogaTab] = findFragment(YogaFragment::class.java)
            fragments[mallTab] = findFragment(MallFragment::class.java)
            fragments[cartTab] = findFragment(ShoppingCartFragment::class.java)
            fragments[mineTab] = findFragment(MineFragment::class.java)
            // The visible fragment is taken as the last non-hidden one in tab order; this path
            // needs all five fragments found and at least one not hidden, otherwise a !! throws.
            val fragmentList = arrayListOf<SupportFragment>()
            fragments.forEach {
                if (!it!!.isHidden) {
                    fragmentList.add(it)
                }
            }
            val visibleFragment = fragmentList.lastOrNull()
            updateFragmentLifecycles(visibleFragment!!)
        }
        val bottomBar =
            findViewById<BottomBar>(R.id.bottom_bar)
        // Items are added in tab-constant order (home, yoga, mall, cart/store, mine), since the
        // listener, TO_MALL and the badge code all address tabs by position.
        bottomBar.addItem(
            BottomBarTab(
                this,
                R.mipmap.ic_main_home_unselected,
                R.mipmap.ic_main_home_selected,
                resources.getString(
                    R.string.main_tab_home_text
                )
            )
        )
        bottomBar.addItem(
            BottomBarTab(
                this,
                R.mipmap.ic_main_yoga_unselected,
                R.mipmap.ic_main_yoga_selected,
                resources.getString(
                    R.string.main_tab_yoga_text
                )
            )
        )
        bottomBar.addItem(
            BottomBarTab(
                this,
                R.mipmap.ic_main_mall_unselected,
                R.mipmap.ic_main_mall_selected,
                resources.getString(
                    R.string.main_tab_mall_text
                )
            )
        )
        bottomBar.addItem(
            BottomBarTab(
                this,
                R.mipmap.ic_main_store_unselected,
                R.mipmap.ic_main_store_selected,
                resources.getString(
                    R.string.main_tab_store_text
                )
            )
        )
        bottomBar.addItem(
            BottomBarTab(
                this,
                R.mipmap.ic_main_mine_unselected,
                R.mipmap.ic_main_mine_selected,
                resources.getString(
                    R.string.main_tab_mine_text
                )
            )
        )
        bottomBar.setOnTabSelectedListener(object : BottomBar.OnTabSelectedListener {
            override fun onTabUnselected(position: Int) {}
            override fun onTabReselected(position: Int) {}
            // Position and prePosition index the fragments array directly; the cart tab gets its
            // own status bar colour and every other tab gets white.
            override fun onTabSelected(position: Int, prePosition: Int) {
                showHideFragment(fragments[position], fragments[prePosition])
                if (fragments[position] is ShoppingCartFragment) {
                    StatusBarHelper.setStatusBarColor(
                        this@MainActivity,
                        resources.getColor(
                            R.color.shop_cart_bg_color
                        ),
                        1
                    )
                } else {
                    StatusBarHelper.setStatusBarColor(
                        this@MainActivity,
                        resources.getColor(
                            R.color.white
                        ),
                        1
                    )
                }
                // After each switch, the newly shown fragment becomes the only resumed one.
                updateFragmentLifecycles(fragments[position]!!)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBarColor(
            this,
            resources.getColor(
                R.color.white
            ),
            1
        )
        StatusBarHelper.setLightStatusBar(this)
        // Any TO_MALL message selects position 2, the mall tab, whatever its payload.
        LiveEventBus.get<Any>("TO_MALL").observe(this, Observer<Any> {
            val bottomBar =
                findViewById<BottomBar>(R.id.bottom_bar)
            bottomBar.setCurrentItem(2)
        })
        // Any REFRESH_DOT message reloads the cart count, which reaches the badge through the
        // cartCount observer below.
        LiveEventBus.get<Any>("REFRESH_DOT").observe(this, Observer<Any>{
            viewModel.loadShopCarProductCount()
        })
        observe(viewModel.cartCount, ::showShopCarProductCount)
        observe(viewModel.version, ::showAppVersions)
        // The update and progress dialogs are built once here and reused for every version check
        // and download.
        updateDialog = AlertDialogHelper(this)
        progressDialog = ProgressDialog(this)
        progressDialog?.max = 100
        progressDialog?.setTitle("下载更新中")
        progressDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog?.setCancelable(false)
        // The payload must be an Int percentage, or the cast throws. When the activity is resumed,
        // the dialog takes the value, is shown if hidden, and is dismissed at 100 or more: 40
        // shows it at 40%, and 100 sets the bar full and then dismisses it. When not resumed, any
        // progress only dismisses the dialog.
        LiveEventBus.get<Any>("APK_DOWNLOAD_PROGRESS").observe(this, Observer<Any> {
            val progress = it as Int
            if (resumed) {
                progressDialog?.progress = progress
                if (progressDialog != null && !progressDialog!!.isShowing) {
                    progressDialog?.show()
                }
                if (progress >= 100) {
                    if (progressDialog != null && progressDialog!!.isShowing) {
                        progressDialog?.dismiss()
                    }
                }
            } else {
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog?.dismiss()
                }
            }
        })
        // The deep link is read 300 ms after creation, so whatever link the repository holds at
        // that moment is handled.
        viewModel.launchUI {
            delay(300)
            handleDeepLink()
        }
        // Runs on every creation, including after recreation.
        userInfoRepository.setFirstLaunch(false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Timber.i("MainActivity:onNewIntent")
        // A new intent rechecks the stored deep link after one second instead of the 300 ms used
        // on create.
        viewModel.launchUI {
            delay(1000)
            handleDeepLink()
        }
    }

    /**
     * Clearing resumed here makes later progress messages dismiss the dialog instead of showing
     * it, until onResume sets the flag again.
     */
    override fun onPause() {
        super.onPause()
        resumed = false
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog?.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // Both checks run on every resume, so a version response with a non-empty URL shows the
        // update dialog again each time the activity comes back.
        viewModel.loadShopCarProductCount()
        viewModel.compareVersions(
            CommonUtil.getVersionName(
                applicationContext
            )
        )
    }

    /**
     * Shows nothing unless the response carries a download URL; confirming closes the dialog and
     * starts DownloadService with that URL.
     */
    private fun showAppVersions(bean: AppVersionBean) {
        if (!TextUtils.isEmpty(bean.versionsUrl)) {
            updateDialog?.showUpdateDialog(
                bean.version,
                bean.isMandatory,
                bean.updateMessage
            ) {
                updateDialog?.dismissDialog()
                DownloadService.startDownload(this, bean.versionsUrl)
            }
        }
    }

    /**
     * Skips the update when the bar has no children yet; otherwise item 3, the cart tab, shows its
     * badge only for a count above zero.
     */
    private fun showShopCarProductCount(count: Int) {
        val bottomBar = findViewById<LinearLayout>(R.id.bottom_bar)
        val cont = bottomBar.childCount
        if (cont > 0) {
            val bottomTab =
                findViewById<BottomBar>(R.id.bottom_bar).getItem(3) as BottomBarTab
            bottomTab.setBadgeShown(count > 0)
        }
    }

    /**
     * Matches the fragment by type: that fragment's max lifecycle becomes RESUMED and the other
     * four become STARTED, all in one committed transaction. A fragment outside these five types
     * commits an empty transaction.
     */
    private fun updateFragmentLifecycles(fragment: Fragment) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        when (fragment) {
            is HomeFragment -> {
                fragmentTransaction.setMaxLifecycle(fragments[homeTab]!!, Lifecycle.State.RESUMED)
                fragmentTransaction.setMaxLifecycle(fragments[yogaTab]!!, Lifecycle.State.STARTED)
                fragmentTransaction.setMaxLifecycle(fragments[mallTab]!!, Lifecycle.State.STARTED)
                fragmentTransaction.setMaxLifecycle(fragments[cartTab]!!, Lifecycle.State.STARTED)
                fragmentTransaction.setMaxLifecycle(fragments[mineTab]!!, Lifecycle.State.STARTED)
            }
            is YogaFragment -> {
                fragmentTransaction.setMaxLifecycle(fragments[homeTab]!!, Lifecycle.State.STARTED)
                fragmentTransaction.setMaxLifecycle(fragments[yogaTab]!!, Lifecycle.State.RESUMED)
                fragmentTransaction.setMaxLifecycle(fragments[mallTab]!!, Lifecycle.State.STARTED)
                fragmentTransaction.setMaxLifecycle(fragments[cartTab]!!, Lifecycle.State.STARTED)
                fragmentTransaction.setMaxLifecycle(fragments[mineTab]!!, Lifecycle.State.STARTED)
            }
            is MallFragment -> {
                fragmentTransaction.setMaxLifecycle(fragments[homeTab]!!, Lifecycle.State.STARTED)
                fragmentTransaction.setMaxLifecycle(fragments[yogaTab]!!, Lifecycle.State.STARTED)
                fragmentTransaction.setMaxLifecycle(fragments[mallTab]!!, Lifecycle.State.RESUMED)
                fragmentTransaction.setMaxLifecycle(fragments[cartTab]!!, Lifecycle.State.STARTED)
                fragmentTransaction.setMaxLifecycle(fragments[mineTab]!!, Lifecycle.State.STARTED)
            }
            is ShoppingCartFragment -> {
                fragmentTransaction.setMaxLifecycle(fragments[homeTab]!!, Lifecycle.State.STARTED)
                fragmentTransaction.setMaxLifecycle(fragments[yogaTab]!!, Lifecycle.State.STARTED)
                fragmentTransaction.setMaxLifecycle(fragments[mallTab]!!, Lifecycle.State.STARTED)
                fragmentTransaction.setMaxLifecycle(fragments[cartTab]!!, Lifecycle.State.RESUMED)
                fragmentTransaction.setMaxLifecycle(fragments[mineTab]!!, Lifecycle.State.STARTED)
            }
            is MineFragment -> {
                fragmentTransaction.setMaxLifecycle(fragments[homeTab]!!, Lifecycle.State.STARTED)
                fragmentTransaction.setMaxLifecycle(fragments[yogaTab]!!, Lifecycle.State.STARTED)
                fragmentTransaction.setMaxLifecycle(fragments[mallTab]!!, Lifecycle.State.STARTED)
                fragmentTransaction.setMaxLifecycle(fragments[cartTab]!!, Lifecycle.State.STARTED)
                fragmentTransaction.setMaxLifecycle(fragments[mineTab]!!, Lifecycle.State.RESUMED)
            }
        }
        fragmentTransaction.commit()
    }

    //点击输入框以外的区域时，移走输入框焦点并收起软键盘
    private fun hideKeyboard(isTouchInside: Boolean) {
        // Touches inside the field keep focus and keyboard as they are.
        if (isTouchInside) {
            return
        }
        // The content root is made focusable and takes focus first, so the EditText loses focus
        // and currentFocus becomes the root whose window token is used to hide the keyboard.
        val rootView = findViewById<View>(android.R.id.content)
        rootView.isFocusable = true
        rootView.isFocusableInTouchMode = true
        rootView.requestFocus()
        val im = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        im.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }

    /**
     * Parses the query part of the stored link into a map and opens a detail screen by pageType.
     * Example: a link ending ?pageType=1&productId=42&userId=7 gives productId 42 and userId "7"
     * and opens ProductDetailActivity.
     */
    private fun handleDeepLink() {
        var result = userInfoRepository.getDeepLink()
        var map = HashMap<String, String>()
        if (!TextUtils.isEmpty(result)) {
            // Only text after the first "?" is parsed; without a "?" the map stays empty and
            // nothing opens, but the link is still cleared below.
            if (result.contains("?")) {
                var startPosition = result.indexOf("?") + 1
                result = result.substring(startPosition, result.length)
                val linkContentArray = result.split("&")
                for (item: String in linkContentArray) {
                    // Items without "=" are dropped. A value is only the text between the first
                    // and second "=", a key with no value maps to "", no decoding is applied, and
                    // a repeated key keeps its last value.
                    if (item.contains("=")) {
                        val keyValues = item.split("=")
                        if (keyValues.size > 1) {
                            map.put(keyValues[0], keyValues[1])
                            println("key:" + keyValues[0] + " value:" + keyValues[1])
                        } else {
                            map.put(keyValues[0], "")
                            println("key:" + keyValues[0])
                        }
                    }
                }
            }
            val pageType = map.get("pageType")
            val userId = map.get("userId")
            when (pageType) {
                "1" -> {
                    // A productId that is missing or not an integer skips the launch.
                    val productId = map.get("productId")?.toIntOrNull()
                    if (productId != null) {
                        ProductDetailActivity.start(
                            this,
                            productId,
                            true,
                            userId ?: ""
                        )
                    }
                }
                "2" -> {
                    // An empty or missing gpId skips the launch.
                    val gpId = map.get("gpId")
                    if (!TextUtils.isEmpty(gpId)) {
                        GroupBuyDetailActivity.launch(this, gpId ?: "")
                    }
                }
                "3" -> {
                    // An empty or missing courseId skips the launch; userId falls back to "".
                    val courseId = map.get("courseId")
                    if (!TextUtils.isEmpty(courseId)) {
                        CourseDetailActivity.start(this, courseId ?: "", userId ?: "")
                    }
                }
            }
            // The link is cleared after any non-empty value is processed, even if nothing opened,
            // so each stored link is handled once.
            userInfoRepository.setDeepLink("")
        }
    }

    override fun initData() {}
}
