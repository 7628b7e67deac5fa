/*
 * Hosts the after-sale screen as a three-tab pager with a line indicator above it. Each tab title
 * is paired by position with a status code and with the order number from the "orderSn" extra.
 * These go into one Bundle per page, and AfterSalePageAdapter builds the pages from those Bundles.
 * initData builds the pager first and then a navigator whose titles and indicator are bound to
 * that pager through ViewPager2Helper, so a tap on a title and a swipe keep both in step. The view
 * model is built from a Kodein-injected repository and stored in viewModel.
 */
package cn.pelrinia.yoga.ui.mine.afterSale.list

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.mine.afterSale.list.adapter.AfterSalePageAdapter
import cn.pelrinia.yoga.utils.helper.ViewPager2Helper
import cn.pelrinia.yoga.widget.CustomPageTitleView

import app.afterSale.di.AfterSaleListModule
import app.afterSale.di.AfterSaleListRepository
import app.util.StatusBarHelper
import app.util.createExtra

import kotlinx.android.synthetic.main.activity_after_sale_list.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class AfterSaleListActivity : BaseActivity<AfterSaleListViewModel>(), View.OnClickListener {
    /**
     * The graph extends the parent one and imports AfterSaleListModule, which is where the
     * repository handed to the view model factory comes from.
     */
    override val kodein = Kodein {
        extend(parentKodein)
        import(AfterSaleListModule.getModule())
    }
    private val repository: AfterSaleListRepository by instance()

    /**
     * Titles and statuses are matched by index, so both lists must keep the same length;
     * setupPager reads statuses[index] for every title and throws if statuses is shorter.
     */
    private val tabTitles = listOf("售后申请", "处理中", "申请记录")
    /**
     * Read from the intent extra under the same key that start writes; it is empty when no order
     * number was given.
     */
    private val orderSn: String by createExtra("orderSn", "")
    private val statuses = listOf(1,2,3)
    /**
     * Filled by setupPager with one Bundle per tab, in tab order, and passed as a whole to the
     * page adapter.
     */
    private val pageArgs = mutableListOf<Bundle>()

    override fun initData() {
        setupPager()
        setupIndicator()
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setStatusBarColor(this, resources.getColor(R.color.white), 1)
        StatusBarHelper.setLightMode(this)

        tv_common_title.text = "退货/换货"

        iv_common_back.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_common_back -> {
                finish()
            }
            else -> {}
        }
    }

    override fun getLayoutId(): Int
        = R.layout.activity_after_sale_list

    /**
     * The factory receives the injected repository, and the instance it returns is also assigned
     * to viewModel, so both refer to the same object.
     */
    override fun createViewModel() =
        ViewModelProvider(this, AfterSaleListViewModelFactory(repository)).get(AfterSaleListViewModel::class.java).also {
            viewModel = it
        }

    private fun setupPager() {
        // For example, index 1 yields a Bundle holding the second title, status 2 and the current
        // orderSn.
        tabTitles.forEachIndexed { index, title ->
            val arg = Bundle()
            arg.putString("title", title)
            arg.putInt("status", statuses[index])
            arg.putString("orderSn", orderSn)
            pageArgs.add(arg)
        }
        // After the adapter is set, the pager's first child is cast to RecyclerView to turn off
        // its over-scroll effect; the cast throws if that child is some other view type.
        vp_after_sale_list.adapter = AfterSalePageAdapter(pageArgs, this)
        (vp_after_sale_list.getChildAt(0) as RecyclerView).overScrollMode = View.OVER_SCROLL_NEVER
    }

    private fun setupIndicator() {
        after_sale_list_magic_indicator.setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The tab count follows tabTitles, so the navigator and the pager pages stay the
                // same size.
                return tabTitles.size
            }

            override fun getTitleWeight(context: Context?, index: Int): Float {
                return super.getTitleWeight(context, index)
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return CustomPageTitleView(context).apply {
                    normalColor = this@AfterSaleListActivity.resources.getColor(R.color.title_grey_color)
                    selectedColor = this@AfterSaleListActivity.resources.getColor(R.color.title_black_color)
                    text = tabTitles[index]
                    textSize = 15f
                    setOnClickListener {
                        // Tapping a title moves the pager to that tab's index; the bound indicator
                        // then follows the page change.
                        vp_after_sale_list.currentItem = index
                    }
                }
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    // MODE_EXACTLY draws the line at the fixed lineWidth set below instead of the
                    // title's width.
                    mode = LinePagerIndicator.MODE_EXACTLY
                    roundRadius = 45f
                    setColors(this@AfterSaleListActivity.resources.getColor(R.color.theme_color))
                    lineWidth = 30f
                }
            }

        }

        after_sale_list_magic_indicator.navigator = commonNavigator
        // Binding links pager scroll and selection events to the indicator, so it tracks swipes as
        // well as title taps.
        ViewPager2Helper.bind(after_sale_list_magic_indicator, vp_after_sale_list)
    }

    companion object Launcher {
        fun start(context: Context?, orderSn: String = "") {
            // A null context starts nothing.
            context?.let {
                val startIntent = Intent(context, AfterSaleListActivity::class.java)
                startIntent.putExtra("orderSn", orderSn)
                it.startActivity(startIntent)
            }
        }
    }
}
