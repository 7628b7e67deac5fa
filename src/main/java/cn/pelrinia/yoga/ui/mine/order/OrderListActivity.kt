/*
 * Shows the user's orders as five swipeable tabs: a ViewPager2 of OrderListFragment pages with a
 * MagicIndicator title strip above it. The titles and statuses lists are parallel and indexed
 * together. setupPager turns each index into a Bundle holding "title" and "status", and
 * setupIndicator draws one title view for each entry in titles. initData builds the pager first,
 * then the indicator, and then jumps to the requested tab. The Kodein container extends the parent
 * container and imports orderListModule; repository is resolved from it and handed to the view
 * model factory.
 */
package cn.pelrinia.yoga.ui.mine.order

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.di.orderlist.OrderSource
import app.di.orderlist.orderListModule
import app.util.createExtra
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.mine.order.adapter.OrderListPagerAdapter
import cn.pelrinia.yoga.utils.helper.ViewPager2Helper
import cn.pelrinia.yoga.widget.CustomPageTitleView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_order_list.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class OrderListActivity : BaseActivity<OrderListViewModel>(), View.OnClickListener {
    /**
     * If context is null, the call does nothing. Otherwise it puts the tab index under the same
     * "position" key that the position property reads back.
     */
    companion object Launcher {
        fun start(context: Context?, position: Int) {
            context?.let {
                context.startActivity(Intent(context, OrderListActivity::class.java).apply {
                    putExtra("position", position)
                })
            }
        }
    }

    /**
     * Resolved from the kodein container declared below, so orderListModule or the parent
     * container must bind an OrderSource.
     */
    private val repository: OrderSource by instance()
    /**
     * Index of the tab to open first. It reads the "position" extra written by start() and falls
     * back to 0, the first tab.
     */
    private val position: Int by createExtra("position", 0)
    // 标题和状态的映射
    private val titles = listOf("全部", "待付款", "待发货", "待收货", "已完成")
    /**
     * Each status code pairs with the title at the same index, with -1 for the unfiltered tab.
     * Both lists must stay the same length, because setupPager walks titles.indices and reads
     * statuses[i].
     */
    private val statuses = listOf(-1, 0, 10, 20, 30)

    /**
     * The adapter is attached before setCurrentItem, so the jump has pages to land on. Passing
     * false switches to the tab without a scroll animation.
     */
    override fun initData() {
        setupPager()
        setupIndicator()
        vp_order_list.setCurrentItem(position, false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        tv_common_title.text = "我的订单"
        QMUIStatusBarHelper.translucent(this, resources.getColor(R.color.page_bg_color))
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        iv_common_back.setOnClickListener(this)
    }

    /**
     * Child container: it keeps every parent binding and adds the order-list bindings that the
     * repository lookup depends on.
     */
    override val kodein: Kodein = Kodein {
        extend(parentKodein)
        import(orderListModule)
    }

    /**
     * Goes through ViewModelProvider with the custom factory, so the model gets the injected
     * repository and follows the provider's lifetime rules.
     */
    override fun createViewModel(): OrderListViewModel {
        return ViewModelProvider(this, OrderListViewModelFactory(repository)).get(OrderListViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_list
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_common_back -> {
                finish()
            }
        }
    }

    /**
     * Holds one Bundle per tab, in tab order. The pager adapter reads it by page position.
     */
    private val mFragmentList: MutableList<Bundle> = mutableListOf()

    private fun setupPager() {
        // 创建各页面的参数列表
        mFragmentList.apply {
            // Worked example: index 2 yields a bundle with title "待发货" and status 10. That page's
            // fragment receives the bundle unchanged.
            for (i in titles.indices) {
                val bundle = Bundle().apply {
                    putString("title", titles[i])
                    putInt("status", statuses[i]) // 传递 Int 类型的状态值
                }
                add(bundle)
            }
        }

        // 创建分页适配器，并设置参数列表
        vp_order_list.adapter = OrderListPagerAdapter(mFragmentList, this)

        // 禁用viewpager 滑动过度效果
        val recyclerView = vp_order_list.getChildAt(0) as RecyclerView
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0. Setting
        // OVER_SCROLL_NEVER on it removes the edge glow at the first and last tab.
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
    }

    private fun setupIndicator() {
        val magicIndicator = order_magic_indicator

        //设置背景颜色
        magicIndicator.setBackgroundColor(Color.WHITE)

        // Adjust mode spreads the five titles evenly across the full width instead of letting the
        // strip scroll.
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true

        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // 设置为固定宽度的指示线
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                // 设置指示线的圆角
                indicator.setRoundRadius(45f)
                //设置指示线的颜色
                indicator.setColors(resources.getColor(R.color.theme_color))
                // In MODE_EXACTLY the line uses this fixed width, centred under the selected
                // title, rather than matching the title's width.
                indicator.lineWidth = 30f
                return indicator
            }

            override fun getTitleWeight(context: Context?, index: Int): Float {
                return super.getTitleWeight(context, index)
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = CustomPageTitleView(context)
                titleView.setNormalColor(
                    resources.getColor(
                        R.color.title_grey_color
                    )
                )
                titleView.setSelectedColor(
                    resources.getColor(
                        R.color.title_black_color
                    )
                )
                titleView.text = titles[index]
                titleView.textSize = 15f
                // Tapping a title moves the pager to that index with the default smooth scroll.
                // The indicator then follows the pager's selection.
                titleView.setOnClickListener {
                    vp_order_list.setCurrentItem(index)
                }
                return titleView
            }

        }
        magicIndicator.navigator = commonNavigator
        ViewPager2Helper.bind(magicIndicator, vp_order_list)
    }
}
