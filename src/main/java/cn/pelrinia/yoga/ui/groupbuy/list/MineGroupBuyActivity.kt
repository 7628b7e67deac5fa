/*
 * Builds a tabbed screen with a white title bar, a back button that finishes the activity, a
 * MagicIndicator tab strip and a ViewPager2 below it. The titles list drives both views: its size
 * sets the tab count, its entries label the tabs, and each entry becomes one Bundle that
 * MineGroupBuyPagerAdapter turns into a page. Tapping a tab sets the pager's current item, and
 * ViewPager2Helper.bind receives the indicator and the pager together. The activity's dependencies
 * come from a Kodein container that extends the parent container with mineGroupBuyModule. The
 * repository resolved from that container is passed to the ViewModel factory in createViewModel.
 */
package cn.pelrinia.yoga.ui.groupbuy.list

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
import app.groupbuy.list.MineGroupBuyRepository
import app.groupbuy.list.mineGroupBuyModule
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.groupbuy.list.adapter.MineGroupBuyPagerAdapter
import cn.pelrinia.yoga.utils.helper.ViewPager2Helper
import cn.pelrinia.yoga.widget.CustomPageTitleView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class MineGroupBuyActivity : BaseActivity<MineGroupBuyViewModel>() {
    companion object {
        /**
         * A null context does nothing; otherwise the activity starts from a plain Intent with no
         * extras.
         */
        fun start(context: Context?) {
            context?.let {
                context.startActivity(
                    Intent(context, MineGroupBuyActivity::class.java)
                )
            }
        }
    }

    /**
     * The container is built only when first read, and it keeps every binding of parentKodein
     * while adding those of mineGroupBuyModule.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(mineGroupBuyModule)
    }

    /**
     * Resolved lazily from the kodein container above, so the first access, in createViewModel,
     * triggers the lookup.
     */
    private val repository: MineGroupBuyRepository by instance()

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_group_buy
    }

    override fun initView(savedInstanceState: Bundle?) {
        QMUIStatusBarHelper.translucent(this, resources.getColor(R.color.white))
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        val tvTitle: TextView = findViewById(R.id.tv_common_title)
        tvTitle.text = "我的拼团"
        val clTitle: View = findViewById(R.id.cl_mine_group_buy_title)
        clTitle.setBackgroundColor(resources.getColor(R.color.white))
        initIndicator()
        initPager()
        val ivBack: ImageView = findViewById(R.id.iv_common_back)
        ivBack.setOnClickListener {
            finish()
        }
    }

    /**
     * Tabs and pages match by index because the navigator adapter takes its count and labels from
     * this list, and initPager builds one Bundle per entry in the same order.
     */
    val titles = listOf("进行中", "已完成","我参加的")
    val pageArgs = ArrayList<Bundle>()

    private fun initPager() {
        titles.forEachIndexed { index, title ->
            val args = Bundle()
            // The index is offset, so tab 0 gets 30000, tab 1 gets 30001 and tab 2 gets 30002; the
            // adapter receives these values.
            args.putInt("position",index + 30000)
            args.putString("title", title)
            pageArgs.add(args)
        }
        val vp: ViewPager2 = findViewById(R.id.vp_mine_group_buy)
        vp.adapter = MineGroupBuyPagerAdapter(pageArgs, this)
        // 缓存页面数量
        vp.offscreenPageLimit = 1
        // ViewPager2 keeps its pages in a RecyclerView that is its first child, and this cast
        // relies on that layout.
        val recyclerView = vp.getChildAt(0) as RecyclerView
        //去掉阴影
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
    }

    private fun initIndicator() {
        val indicator: net.lucode.hackware.magicindicator.MagicIndicator =
            findViewById(R.id.mine_group_buy_magic_indicator)
        indicator.setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true // 自适应大小
        commonNavigator.adapter = object : CommonNavigatorAdapter() { // 设置导航栏代码
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleWeight(context: Context?, index: Int): Float {
                return super.getTitleWeight(context, index)
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // A new title view is made for each index, grey when not selected and black when
                // selected.
                val clipPagerTitleView = CustomPageTitleView(context)
                clipPagerTitleView.normalColor = resources.getColor(R.color.title_grey_color)
                clipPagerTitleView.selectedColor = resources.getColor(R.color.title_black_color)
                clipPagerTitleView.text = titles[index]
                clipPagerTitleView.textSize = 15f
                // Each click looks up the pager again and jumps to the page at the tapped tab's
                // index.
                clipPagerTitleView.setOnClickListener {
                    val vp: ViewPager2 = findViewById(R.id.vp_mine_group_buy)
                    vp.currentItem = index
                }
                return clipPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth of 30 instead of at the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY)
                indicator.roundRadius = 45f
                indicator.setColors(resources.getColor(R.color.theme_color))
                indicator.lineWidth = 30f
                return indicator
            }
        }
        indicator.navigator = commonNavigator
        val viewpager: ViewPager2 = findViewById(R.id.vp_mine_group_buy)
        // This is the same vp_mine_group_buy pager that initPager sets up. initView calls
        // initIndicator first, so the pager has no adapter yet when it is bound here.
        ViewPager2Helper.bind(indicator, viewpager)
    }

    override fun initData() {
    }

    /**
     * The factory is given the injected repository, and ViewModelProvider returns the same
     * instance for this activity's scope on later calls.
     */
    override fun createViewModel(): MineGroupBuyViewModel {
        return ViewModelProvider(this, MineGroupBuyViewModelFactory(repository)).get(MineGroupBuyViewModel::class.java)
    }
}
