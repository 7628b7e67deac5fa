/*
 * Shows a user's courses as two swipeable pages with a tab strip above them. initData builds the
 * ViewPager2 first, giving each page a Bundle that carries its title under the key "title". It
 * then builds a MagicIndicator navigator whose tabs come from the same titles list and binds it to
 * the pager, so tabs and pages stay in step. The ViewModel is created through a factory fed by a
 * CourseRepository that Kodein resolves from this activity's own container.
 */
package cn.pelrinia.yoga.ui.mine.course

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import app.course.data.CourseRepository
import app.course.data.MineCourseListModule
import cn.pelrinia.yoga.ui.mine.course.adapter.MineCoursePageAdapter
import app.util.StatusBarHelper
import cn.pelrinia.yoga.utils.helper.ViewPager2Helper
import cn.pelrinia.yoga.widget.CustomPageTitleView
import kotlinx.android.synthetic.main.activity_mine_course_list.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class MineCourseListActivity : BaseActivity<MineCourseListViewModel>() {

    /**
     * Resolved from the kodein container below on first access, which happens when createViewModel
     * calls repository().
     */
    private val mRepository: CourseRepository by instance()

    private fun repository(): CourseRepository {
        return mRepository
    }
    private lateinit var mViewModel: MineCourseListViewModel

    /**
     * Drives both the page count and the tab count, so adding a title adds a page and a tab
     * together.
     */
    private val titles = listOf("购买课程", "预约课程")
    /**
     * Filled in place by initViewPager with one Bundle per title, in the same order, so that
     * method should run once per activity to keep the pages matching the titles.
     */
    private val bundles = mutableListOf<Bundle>()

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_course_list
    }

    private fun initViewPager() {
        titles.forEach {
            val bundle = Bundle()
            bundle.putString("title", it)
            bundles.add(bundle)
        }
        vp_mine_course_list.adapter = MineCoursePageAdapter(bundles, this)
        // ViewPager2 hosts its pages in an inner RecyclerView; turn off its overscroll effect
        (vp_mine_course_list.getChildAt(0) as RecyclerView).overScrollMode = RecyclerView.OVER_SCROLL_NEVER
    }

    private fun initMagicIndicator() {
        mine_course_list_magic_indicator.setBackgroundColor(Color.WHITE)
        val navigator = CommonNavigator(this)
        // Adjust mode spreads the two tabs evenly across the strip's width instead of letting them
        // scroll.
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleWeight(context: Context?, index: Int): Float {
                return super.getTitleWeight(context, index)
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = CustomPageTitleView(context)
                titleView.setNormalColor(resources.getColor(R.color.title_grey_color))
                titleView.setSelectedColor(resources.getColor(R.color.title_black_color))
                titleView.text = titles[index]
                titleView.textSize = 15f
                // Tapping a tab moves the pager to the page with the same index; the indices line
                // up because the pages were built from titles in order.
                titleView.setOnClickListener { vp_mine_course_list.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the underline at the fixed lineWidth of 30 rather than at the
                // tab's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.roundRadius = 45f
                indicator.setColors(resources.getColor(R.color.theme_color))
                indicator.lineWidth = 30f
                return indicator
            }
        }

        mine_course_list_magic_indicator.navigator = navigator
        // Runs after initViewPager within initData, so the pager already has its pages when the
        // tabs are tied to it.
        ViewPager2Helper.bind(mine_course_list_magic_indicator, vp_mine_course_list)
    }

    override fun initData() {
        initViewPager()
        initMagicIndicator()
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setColor(this, resources.getColor(R.color.white), 1)
        StatusBarHelper.setLightMode(this)
        tv_common_title.text = "我的课程"
        iv_common_back.setOnClickListener {
            finish()
        }
    }

    /**
     * Built on first use; extending parentKodein keeps the outer bindings visible while the import
     * adds this screen's module bindings.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(MineCourseListModule.module)
    }

    /**
     * Keeps the ViewModel in mViewModel as well as returning it; ViewModelProvider hands back the
     * same instance across configuration changes and only uses the factory when none exists yet.
     */
    override fun createViewModel(): MineCourseListViewModel {
        mViewModel = ViewModelProvider(this, MineCourseListViewModelFactory(repository())).get(
                MineCourseListViewModel::class.java
        )
        return mViewModel
    }

}
