/*
 * Shows a tabbed category screen: a MagicIndicator title strip linked to a ViewPager2 whose pages
 * come from a list of categories. When data loads, the activity observes two ViewModel streams. It
 * then fetches the recommended list when no categoryId extra was passed, or the list for the given
 * category otherwise. Whichever result arrives replaces the shared categories list and rebuilds
 * both the indicator and the pager from it. The navigator adapter reads categories live, so the
 * indicator and pager agree only when both are rebuilt after each change. The position extra picks
 * the first tab shown, if that many tabs exist.
 */
package cn.pelrinia.yoga.ui.mall.category.list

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
import app.mall.category.list.repo.CategoryListRepository
import app.mall.category.list.repo.categoryListKodeinModule
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import app.util.createExtra
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryContentBean
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryContentWrapBean
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryRecContentWrapBean
import cn.pelrinia.yoga.ui.mall.category.list.adapter.CategoryListPagerAdapter
import cn.pelrinia.yoga.utils.helper.ViewPager2Helper
import cn.pelrinia.yoga.widget.CustomPageTitleView
import com.dalnebex.architecture.core.ext.LifecycleBinder
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class CategoryListActivity : BaseActivity<CategoryListViewModel>() {
  companion object {
    /**
     * A null context starts nothing. The two extras are read back by the createExtra delegates
     * below.
     */
    fun start(context: Context?, categoryId: Int, position: Int) {
      if (context != null) {
        val intent = Intent(context, CategoryListActivity::class.java)
        intent.putExtra("categoryId", categoryId)
        intent.putExtra("position", position)
        context.startActivity(intent)
      }
    }

  }

  /**
   * mRepository is resolved from this container through instance(), so the container must supply a
   * CategoryListRepository.
   */
  override val kodein = Kodein {
    extend(parentKodein)
    import(categoryListKodeinModule)
  }

  override fun getLayoutId() = R.layout.activity_category_list
  /**
   * Holds one Bundle per category. It is cleared and refilled on every setupViewPager call and
   * handed to the pager adapter.
   */
  val tabBundles = mutableListOf<Bundle>()
  private val mRepository: CategoryListRepository by instance()
  // -1 means no category was given and the recommended list is shown
  private val mCategoryId by createExtra("categoryId", -1)
  /**
   * -1 means no initial tab was requested.
   */
  private val mPosition by createExtra("position", -1)
  /**
   * Shared by both show methods, setupViewPager and the navigator adapter, and replaced as a whole
   * on each update.
   */
  private val categories = ArrayList<CategoryContentBean>()
  override fun initData() {
    LifecycleBinder.observe(this, viewModel.categoryContent, ::showNormalTitleList)
    LifecycleBinder.observe(this, viewModel.recContent, ::showRightContentRecList)
    // The -1 default picks the recommendation fetch; any other id fetches that category's list.
    if (mCategoryId == -1) {
      viewModel.fetchCategorySortRecList()
    } else {
      viewModel.fetchCategorySortList(mCategoryId)
    }
  }

  override fun initView(savedInstanceState: Bundle?) {
    val normalTitle = findViewById<TextView>(R.id.tv_common_title)
    normalTitle.text = "分类"
    QMUIStatusBarHelper.translucent(
      this,
      resources.getColor(R.color.page_bg_color)
    )
    QMUIStatusBarHelper.setStatusBarLightMode(this)
    setupIndicator()
    setupViewPager()
    findViewById<ImageView>(R.id.iv_common_back).setOnClickListener { finish() }
  }

  override fun createViewModel(): CategoryListViewModel {
    // The factory injects the repository, and ViewModelProvider keeps one ViewModel per activity
    // across configuration changes.
    val viewModelFactory = CategoryListViewModelFactory(mRepository)
    return ViewModelProvider(this, viewModelFactory).get(CategoryListViewModel::class.java)
  }

  private fun showNormalTitleList(bean: CategoryContentWrapBean) {
    val cateList = bean.cateList
    // Clearing first means a null or empty cateList leaves zero tabs rather than stale ones.
    categories.clear()
    if (cateList != null && cateList.isNotEmpty()) {
      categories.addAll(cateList)
    }
    // Both views are rebuilt because the navigator count and the pager bundles are fixed when they
    // are built.
    setupIndicator()
    setupViewPager()
  }

  private fun showRightContentRecList(bean: CategoryRecContentWrapBean) {
    val recommendList = bean.recommendList
    // Both show methods write to the same list, so the result that arrives last decides the tabs.
    categories.clear()
    if (recommendList != null && recommendList.isNotEmpty()) {
      categories.addAll(recommendList)
    }
    setupIndicator()
    setupViewPager()
  }

  private fun setupViewPager() {
    tabBundles.clear()
    for (content in categories) {
      val bundle = Bundle()
      bundle.putString("title", content.name)
      bundle.putInt("categoryId", content.id)
      // Every page gets the same flag; it is true for all tabs when no categoryId was given.
      bundle.putBoolean("isRecommend", mCategoryId == -1)
      tabBundles.add(bundle)
    }
    val viewPager = findViewById<ViewPager2>(R.id.vp_category)
    // A new adapter is installed on each call, which replaces all pages.
    viewPager.adapter = CategoryListPagerAdapter(tabBundles, this)
    viewPager.offscreenPageLimit = 1
    // ViewPager2's first child is its internal RecyclerView, and this cast relies on that.
    val recyclerView: RecyclerView = viewPager.getChildAt(0) as RecyclerView
    recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
    // Example: with mPosition 2 and three tabs, the third tab is selected without animation. With
    // two tabs, or with -1, no jump happens.
    if (mPosition != -1 && mPosition < tabBundles.size) viewPager.setCurrentItem(mPosition, false)
  }

  private fun setupIndicator() {
    val magicIndicator = findViewById<MagicIndicator>(R.id.category_magic_indicator)
    magicIndicator.setBackgroundColor(Color.TRANSPARENT)
    val commonNavigator = CommonNavigator(this)
    // With adjust mode off, titles keep their own widths and the strip can scroll instead of
    // splitting the width evenly.
    commonNavigator.isAdjustMode = false
    val commonNavigatorAdapter: CommonNavigatorAdapter =
      object : CommonNavigatorAdapter() {
        // Read at build time, so the indicator shows as many titles as categories held when
        // setupIndicator ran.
        override fun getCount(): Int {
          return categories.size
        }

        override fun getTitleWeight(context: Context?, index: Int): Float {
          return super.getTitleWeight(context, index)
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
          val simplePagerTitleView =
            CustomPageTitleView(context)
          simplePagerTitleView.setNormalColor(
            resources
              .getColor(R.color.title_grey_color)
          )
          simplePagerTitleView.setSelectedColor(
            resources
              .getColor(R.color.title_black_color)
          )
          // The index stays in range because getCount returns categories.size.
          simplePagerTitleView.text = categories[index].name
          simplePagerTitleView.setTextSize(15f)
          // Tapping a title moves the pager to the same index.
          simplePagerTitleView.setOnClickListener {
            val viewPager =
              findViewById<ViewPager2>(R.id.vp_category)
            viewPager.currentItem = index
          }
          return simplePagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
          val linePagerIndicator = LinePagerIndicator(context)
          // With MODE_EXACTLY the line uses the fixed lineWidth of 30 rather than the title's
          // width.
          linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
          linePagerIndicator.roundRadius = 45f
          linePagerIndicator.setColors(
            resources.getColor(R.color.theme_color)
          )
          linePagerIndicator.lineWidth = 30f
          return linePagerIndicator
        }
      }
    commonNavigator.adapter = commonNavigatorAdapter
    magicIndicator.navigator = commonNavigator
    // Binding is redone on every rebuild, so the new navigator follows the pager's page changes.
    ViewPager2Helper.bind(magicIndicator, findViewById(R.id.vp_category))
  }
}
