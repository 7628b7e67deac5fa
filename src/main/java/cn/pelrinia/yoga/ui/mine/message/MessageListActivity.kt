/*
 * Shows a two-tab message list that only appears after a TUIKit IM login has been attempted.
 * initView wires the header and observes the view model's imSignStatus. initData asks the view
 * model for an IM signature for mallMemberId2. A non-empty signature leads to TUIKit.login, and
 * either login callback then builds the indicator and the ViewPager2 pages. onDestroy logs out of
 * TUIKit and then uninitialises it.
 */
package cn.pelrinia.yoga.ui.mine.message

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import app.messagelist.di.messageListModule
import cn.pelrinia.yoga.repository.UserInfoRepository
import cn.pelrinia.yoga.ui.mine.message.adapter.MessageListPagerAdapter
import cn.pelrinia.yoga.ui.mine.message.chat.bean.IMSignBean
import app.util.StatusBarHelper
import cn.pelrinia.yoga.utils.helper.ViewPager2Helper
import cn.pelrinia.yoga.widget.CustomPageTitleView

import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

import com.dalnebex.architecture.core.ext.LifecycleBinder

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber

class MessageListActivity : BaseActivity<MessageListViewModel>() {
    /**
     * The lazy container adds messageListModule on top of the parent bindings, so the instance()
     * delegates below resolve from both.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(messageListModule)
    }

    companion object {
        fun start(context: Context?) {
            context?.startActivity(Intent(context, MessageListActivity::class.java))
        }
    }

    /**
     * The injected view model is also what createViewModel hands to BaseActivity, so both refer to
     * the same object.
     */
    private val mViewModel: MessageListViewModel by instance()
    private val mUserInfoRepository: UserInfoRepository by instance()

    private var userSig: String = ""

    private val titles = arrayListOf<String>("系统", "客服")

    /**
     * Filled only by setupPager, with one Bundle per entry of titles.
     */
    private val pageBundles = arrayListOf<Bundle>()

    override fun getLayoutId() = R.layout.activity_system_message_list

    private fun logout() {
        TUIKit.logout(LogoutCallback())
    }

    /**
     * A nested class with no reference to the activity; unInit runs whether logout succeeds or
     * fails.
     */
    class LogoutCallback : IUIKitCallBack {
        override fun onSuccess(data: Any?) {
            unInit()
        }

        override fun onError(module: String, errCode: Int, errMsg: String) {
            ToastUtil.toastLongMessage("logout fail: $errCode=$errMsg")
            unInit()
        }

        private fun unInit() {
            TUIKit.unInit()
        }
    }

    /**
     * The result arrives asynchronously through imSignStatus, which initView observes and routes
     * to showImSign.
     */
    override fun initData() {
        val userId = mUserInfoRepository.mallMemberId2
        mViewModel.getIMSign(userId)
    }

    override fun initView(savedInstanceState: Bundle?) {
        //沉浸式状态栏
        StatusBarHelper.setColor(this, resources.getColor(R.color.page_bg_color), 1)
        StatusBarHelper.setLightMode(this)

        val tvTitle: TextView = findViewById(R.id.tv_common_title)
        tvTitle.text = "消息"
        findViewById<View>(R.id.cl_system_message_title)
            .setBackgroundColor(resources.getColor(R.color.page_bg_color))

        findViewById<ImageView>(R.id.iv_common_back)
            .setOnClickListener {
                finish()
            }

        LifecycleBinder.observe(this, mViewModel.imSignStatus, ::showImSign)
    }

    /**
     * With two titles, this appends two bundles whose "title" values match the tab texts, so page
     * index and tab index line up.
     */
    private fun setupPager() {
        for (title in titles) {
            val bundle = Bundle()
            bundle.putString("title", title)
            pageBundles.add(bundle)
        }
        findViewById<ViewPager2>(R.id.vp_message_page).adapter = MessageListPagerAdapter(pageBundles, this)
        findViewById<ViewPager2>(R.id.vp_message_page).offscreenPageLimit = 1
        // ViewPager2 的第一个子 View 是内部的 RecyclerView
        (findViewById<ViewPager2>(R.id.vp_message_page).getChildAt(0) as RecyclerView).overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        // Swiping is disabled, so pages change only through tab clicks.
        findViewById<ViewPager2>(R.id.vp_message_page).isUserInputEnabled = false
    }

    private fun setupIndicator() {
        findViewById<MagicIndicator>(R.id.message_list_magic_indicator).setBackgroundColor(Color.TRANSPARENT)
        val commonNavigator = CommonNavigator(this)
        // In adjust mode, the two titles share the indicator width instead of scrolling.
        commonNavigator.adjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val title = CustomPageTitleView(context)
                title.normalColor =  resources.getColor(R.color.title_grey_color)
                title.selectedColor = resources.getColor(R.color.title_black_color)
                title.text = titles[index]
                title.textSize = 15f

                title.setOnClickListener {
                    // Tab clicks are the only way to move the pager, because user input on it is
                    // turned off.
                    findViewById<ViewPager2>(R.id.vp_message_page).currentItem = index
                }
                return title
            }

            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleWeight(context: Context?, index: Int): Float {
                return super.getTitleWeight(context, index)
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val l = LinePagerIndicator(context)
                // In MODE_EXACTLY, the underline uses the fixed lineWidth of 30f rather than the
                // title's width.
                l.mode = LinePagerIndicator.MODE_EXACTLY
                l.roundRadius = 45f
                l.setColors(resources.getColor(R.color.theme_color))
                l.lineWidth = 30f
                return l
            }
        }
        findViewById<MagicIndicator>(R.id.message_list_magic_indicator).also {
            it.navigator = commonNavigator
            // ViewPager2Helper links the indicator and the pager, so the indicator follows
            // whichever page is current.
            ViewPager2Helper.bind(it, findViewById(R.id.vp_message_page))
        }
    }

    override fun createViewModel(): MessageListViewModel {
        return mViewModel
    }

    /**
     * Logout runs before super.onDestroy, so the TUIKit session ends together with this screen.
     */
    override fun onDestroy() {
        logout()
        super.onDestroy()
    }

    /**
     * An empty signature shows a toast and stops here, so no tabs or pages are ever built for this
     * screen.
     */
    private fun showImSign(bean: IMSignBean) {
        val sig = bean.userSig
        if (TextUtils.isEmpty(sig)) {
            Toast.makeText(this, "签名为空", Toast.LENGTH_SHORT).show()
            return
        }
        userSig = sig
        loginTim(userSig)
    }

    private fun loginTim(sig: String) {

        val userId = mUserInfoRepository.mallMemberId2
        // With no member id, this returns without a toast, and the screen stays without tabs or
        // pages.
        if (TextUtils.isEmpty(userId)) {
            return
        }
        // Both callbacks build the same UI, so the message pages appear whether the IM login
        // succeeds or fails; only the log line differs.
        TUIKit.login(userId, sig, object : IUIKitCallBack {
            override fun onError(module: String, errCode: Int, errMsg: String) {
                Timber.i("TIM login errorCode = $errCode" + ", errorInfo = " + errMsg)
                setupIndicator()
                setupPager()
            }

            override fun onSuccess(data: Any?) {
                Timber.i("TIM login SUCCESS")
                setupIndicator()
                setupPager()
            }
        })
    }
}
