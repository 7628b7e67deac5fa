/*
 * Builds a live-class list screen in which the four entries of titles drive both a MagicIndicator
 * tab strip and a ViewPager2 whose pages livePagerAdapter builds from one Bundle per tab. The view
 * model gets a LiveHomeRepository resolved from a Kodein container that extends the parent one
 * with liveModule. The top-right button starts disabled. On each resume checkIsCoach is called,
 * and each quaraDor result then enables the button and stores isTeacher, which decides whether a
 * click opens LivePublishActivity or QuaraDorActivity.
 */
package cn.pelrinia.yoga.ui.yoga.live.list

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import app.live.di.LiveHomeRepository
import app.live.di.liveModule
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.mine.auth.QuaraDorActivity
import cn.pelrinia.yoga.ui.mine.auth.bean.QuaraDorBean
import cn.pelrinia.yoga.ui.yoga.live.adapter.livePagerAdapter
import cn.pelrinia.yoga.ui.yoga.live.publish.LivePublishActivity
import cn.pelrinia.yoga.utils.helper.ViewPager2Helper
import cn.pelrinia.yoga.widget.CustomPageTitleView

import com.dalnebex.architecture.core.ext.observe
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * 瑜伽直播列表
 */
class YogaLiveActivity : BaseActivity<LiveViewModel>(), View.OnClickListener {

    companion object {
        /** The tabs' titles, which LiveFragment maps to the list order it asks for. */
        val titles = listOf("推荐", "关注", "人气", "最新")

        /**
         * Does nothing when context is null; otherwise launches this screen with a plain explicit
         * intent.
         */
        fun start(context: Context?) {
            context?.startActivity(Intent(context, YogaLiveActivity::class.java))
        }
    }

    /**
     * Filled by initPages in titles order and passed to livePagerAdapter, so the index of a Bundle
     * here equals its tab index.
     */
    private val pageArgs = mutableListOf<Bundle>()
    /**
     * Resolved lazily from kodein, so the container is only built when the repository is first
     * read in createViewModel.
     */
    private val mRepository: LiveHomeRepository by instance()
    /**
     * Stays false until the first quaraDor result arrives; the button is disabled until then
     * anyway.
     */
    private var isTeacher = false

    /**
     * Each read of this getter builds a lazy container that extends parentKodein and adds the
     * bindings of liveModule.
     */
    override val kodein: Kodein
        get() = Kodein.lazy {
            extend(parentKodein)
            import(liveModule)
        }

    override fun getLayoutId(): Int = R.layout.activity_yoga_live

    /**
     * The back icon's clicks go to onClick, which finishes the activity.
     */
    override fun initData() {
        findViewById<ImageView>(R.id.iv_common_back).setOnClickListener(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_common_title).text = "直播"
        QMUIStatusBarHelper.translucent(this, resources.getColor(R.color.page_bg_color))
        // Light mode gives the status bar dark icons over the translucent page-background colour
        // set above.
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // Both the tab strip and the pager read titles, so they always have the same count, four.
        initIndicator()
        initPages()

        // Each emission goes to showQuaraDorResult, which enables the button configured below.
        observe(viewModel.quaraDor, ::showQuaraDorResult)

        findViewById<TextView>(R.id.tv_common_right_title).text = "开播"
        findViewById<TextView>(R.id.tv_common_right_title).setBackgroundResource(R.drawable.bg_bt_to_live_shape)
        findViewById<TextView>(R.id.tv_common_right_title).setTextColor(Color.WHITE)
        findViewById<TextView>(R.id.tv_common_right_title).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_common_right_title).visibility = View.VISIBLE
        // Disabled until showQuaraDorResult runs, so no click can choose a target before isTeacher
        // is known.
        findViewById<TextView>(R.id.tv_common_right_title).isEnabled = false
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_common_back -> finish()
            // Reads isTeacher at click time, so the target follows the most recent quaraDor
            // result.
            R.id.tv_common_right_title -> if (isTeacher) {
                LivePublishActivity.start(this)
            } else {
                QuaraDorActivity.start(this)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from QuaraDorActivity re-checks the result and can
        // switch the button's target to LivePublishActivity.
        viewModel.checkIsCoach()
    }

    /**
     * The factory hands mRepository to LiveViewModel; because the provider is keyed on this
     * activity, the same instance survives configuration changes.
     */
    override fun createViewModel(): LiveViewModel {
        return ViewModelProvider(
            this,
            LiveViewModelFactory(mRepository)
        )[LiveViewModel::class.java]
    }

    /**
     * Runs for every result, so a later result can set isTeacher back to false as well as to true.
     */
    private fun showQuaraDorResult(bean: QuaraDorBean) {
        findViewById<TextView>(R.id.tv_common_right_title).isEnabled = true
        isTeacher = bean.isTeacher
    }

    /**
     * 初始化页面的entity
     */
    private fun initPages() {
        // Example: index 0 "推荐" gets position 30000 and index 3 "最新" gets 30003, each stored
        // together with its title.
        for ((index, item) in titles.withIndex()) {
            val args = Bundle().apply {
                putInt("position", index + 30000)
                putString("title", item)
            }
            pageArgs.add(args)
        }
        findViewById<ViewPager2>(R.id.vp_live).adapter =
            livePagerAdapter(
                pageArgs,
                this
            )
        // Keeps one page built on each side of the current one. The cast relies on the pager's
        // first child being its internal RecyclerView, whose overscroll effect is then switched
        // off.
        findViewById<ViewPager2>(R.id.vp_live).offscreenPageLimit = 1
        (findViewById<ViewPager2>(R.id.vp_live).getChildAt(0) as RecyclerView).overScrollMode =
            RecyclerView.OVER_SCROLL_NEVER
    }

    /**
     * 初始化indicator
     */
    private fun initIndicator() {
        findViewById<MagicIndicator>(R.id.live_magic_indicator).setBackgroundColor(Color.TRANSPARENT)
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the four titles evenly across the strip's width instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleWeight(context: Context?, index: Int): Float {
                return super.getTitleWeight(context, index)
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val pagerTitleView = CustomPageTitleView(context)
                pagerTitleView.setNormalColor(
                    resources.getColor(R.color.title_grey_color)
                )
                pagerTitleView.setSelectedColor(
                    resources.getColor(R.color.title_black_color)
                )
                pagerTitleView.text = titles[index]
                pagerTitleView.textSize = 15.0f
                // Tapping a title moves the pager to the same index, because tab and page indexes
                // match.
                pagerTitleView.setOnClickListener {
                    findViewById<ViewPager2>(R.id.vp_live).currentItem = index
                }
                return pagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at lineWidth, 30 px, rather than at the width of the
                // title text.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.roundRadius = 45.0f
                indicator.setColors(resources.getColor(R.color.theme_color))
                indicator.lineWidth = 30.0f
                return indicator
            }
        }
        findViewById<MagicIndicator>(R.id.live_magic_indicator).navigator = commonNavigator
        ViewPager2Helper.bind(
            findViewById(R.id.live_magic_indicator),
            findViewById(R.id.vp_live)
        )
    }
}
