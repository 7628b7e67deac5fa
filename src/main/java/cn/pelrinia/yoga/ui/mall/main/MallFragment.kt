/*
 * Builds a mall screen made of a tab strip above a ViewPager2, with one tab per category menu.
 * lazyLoadData asks the view model to fetch the menu list, and updateData asks again only while
 * there are no tabs. Each wrapper that arrives on the stream observed in initView goes to
 * showCategoryList. That method rebuilds categoryMenus with a fixed first tab, then the per-tab
 * bundles and pager adapter, then the navigator, which reads categoryMenus for its count and
 * titles. The view model comes from a Kodein graph that extends the parent and adds mallModule.
 */
package cn.pelrinia.yoga.ui.mall.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.mall.di.mallModule
import com.dalnebex.architecture.core.ext.observe
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseFragment
import cn.pelrinia.yoga.ui.mall.category.CategorySortActivity
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryMenuBean
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryMenuWrapBean
import cn.pelrinia.yoga.ui.mall.main.adapter.MallPagerAdapter
import cn.pelrinia.yoga.ui.mall.search.SearchProductActivity
import cn.pelrinia.yoga.utils.helper.ViewPager2Helper
import cn.pelrinia.yoga.widget.CustomPageTitleView
import java.lang.reflect.Field
import kotlinx.android.synthetic.main.fragment_mall.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class MallFragment : BaseFragment<MallViewModel>(), View.OnClickListener {

    /**
     * Built lazily, so mViewModel resolves from the parent graph plus mallModule the first time it
     * is read.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(mallModule)
    }

    /**
     * One Bundle per tab, in the same order as categoryMenus; setupViewPager clears and refills it
     * before handing it to the pager adapter.
     */
    val tabArguments: MutableList<Bundle> = mutableListOf()
    /**
     * Index 0 is the fixed tab added in showCategoryList, followed by the fetched categories; both
     * the navigator and the pager index into this list.
     */
    val categoryMenus: ArrayList<CategoryMenuBean> = arrayListOf()

    private val mViewModel: MallViewModel by instance()

    override fun layoutId(): Int = R.layout.fragment_mall

    /**
     * Returns the injected instance, so the base class and this fragment work on the same view
     * model.
     */
    override fun createViewModel(): MallViewModel = mViewModel

    private fun bindClickListeners() {
        tv_mall_category.setOnClickListener(this)
        tv_mall_search.setOnClickListener(this)
    }

    /**
     * Must run after categoryMenus is filled, because the adapter reads its size and names; a new
     * navigator is built on each menu delivery.
     */
    private fun setupIndicator() {
        mall_magic_indicator.setBackgroundColor(Color.TRANSPARENT)
        val commonNavigator = CommonNavigator(context).apply {
            isAdjustMode = false
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int = categoryMenus.size

                override fun getTitleWeight(context: Context?, index: Int): Float =
                    super.getTitleWeight(context, index)

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val colorTransitionPagerTitleView = CustomPageTitleView(context)
                    colorTransitionPagerTitleView.normalColor = this@MallFragment.resources.getColor(R.color.title_grey_color)
                    colorTransitionPagerTitleView.selectedColor = this@MallFragment.resources.getColor(R.color.title_black_color)
                    colorTransitionPagerTitleView.text = categoryMenus[index].name
                    colorTransitionPagerTitleView.textSize = 15f
                    // Tapping a title selects the pager page with the same index, which matches
                    // because both are built from categoryMenus.
                    colorTransitionPagerTitleView.setOnClickListener { mall_view_pager2.currentItem = index }
                    return colorTransitionPagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = LinePagerIndicator(context)
                    // MODE_EXACTLY draws the line at the fixed lineWidth (40f) instead of
                    // following the title's width.
                    indicator.mode = LinePagerIndicator.MODE_EXACTLY
                    indicator.roundRadius = 45f
                    indicator.setColors(this@MallFragment.resources.getColor(R.color.theme_color))
                    indicator.lineWidth = 40f
                    return indicator
                }
            }
        }
        mall_magic_indicator.navigator = commonNavigator
        // Links pager scrolling and selection to the indicator, so swiping moves the highlighted
        // tab.
        ViewPager2Helper.bind(mall_magic_indicator, mall_view_pager2)
    }

    /**
     * For example, two fetched categories yield three bundles, the first holding cateId 0 and the
     * fixed tab's title.
     */
    private fun setupViewPager() {
        tabArguments.clear()
        categoryMenus.forEachIndexed { index, item ->
            val bundle = Bundle()
            bundle.putString("title", item.name)
            bundle.putInt("cateId", item.id)
            tabArguments.add(bundle)
        }
        // A new adapter replaces any earlier pages each time the menu is delivered.
        mall_view_pager2.adapter = MallPagerAdapter(tabArguments, this)
        //取消ViewPager2的过度滚动效果
        (mall_view_pager2.getChildAt(0) as RecyclerView).overScrollMode = View.OVER_SCROLL_NEVER
        //修改ViewPager2的滑动敏感度
        try {
            // The private fields are read by reflection; if either lookup or access fails, the
            // empty catch leaves the default sensitivity in place.
            val recyclerView:Field = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            recyclerView.isAccessible = true
            val recycler = recyclerView.get(mall_view_pager2)
            //获取RecyclerView的触摸敏感度
            val touchSlop:Field = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlop.isAccessible = true
            val slop = touchSlop.get(recycler) as Int
            // Tripling the touch slop makes a drag travel three times farther before paging
            // starts; for example, a slop of 8 becomes 24.
            touchSlop.set(recycler, slop * 3)

        } catch (e: Exception) {
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        bindClickListeners()
        observe(mViewModel.categoryMenu, ::showCategoryList)
    }

    override fun lazyLoadData() {
        mViewModel.fetchCategoryMenuList()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_mall_category -> startActivity(Intent(context, CategorySortActivity::class.java))
            R.id.tv_mall_search -> startActivity(Intent(context, SearchProductActivity::class.java))
        }
    }

    override fun updateData() {
        // Once showCategoryList has run, the list holds at least the fixed tab, so from then on
        // this does nothing.
        if (categoryMenus.isEmpty()) {
            mViewModel.fetchCategoryMenuList()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showCategoryList(categoryMenuWrapBean: CategoryMenuWrapBean) {
        val categoryMenuList = categoryMenuWrapBean.list
        categoryMenus.clear()
        // The fixed first tab uses id 0 and is added even when the fetched list is null or empty,
        // so the pager always has at least one page.
        categoryMenus.add(CategoryMenuBean(0, "推荐", "", false))
        if (!categoryMenuList.isNullOrEmpty()) {
            categoryMenus.addAll(categoryMenuList)
        }
        // The pager is set up before the indicator, which binds to it.
        setupViewPager()
        setupIndicator()
    }

    companion object {
        /**
         * The bundle is passed to setArguments as given, and it may be null.
         */
        fun newInstance(arguments: Bundle?): MallFragment {
            return MallFragment().apply {
                setArguments(arguments)
            }
        }
    }
}
