/*
 * Shows the home tab: a banner carousel, plus a tab strip over a pager with one page per
 * recommended category. The view model's banners and homeList feed setupBanner and setupPager.
 * setupPager rebuilds pageBundles, which the pager adapter, the tab titles and postRefreshEvent
 * all read by position. Pull to refresh and load more do not load page content here. Instead they
 * post a HomeRefreshEvent, naming the current tab's recommendId, to the view model's uiState.
 */
package cn.pelrinia.yoga.ui.home

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import app.home.event.HomeRefreshEvent
import app.util.ImageLoader
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseFragment
import cn.pelrinia.yoga.entity.BannerBean
import cn.pelrinia.yoga.ui.home.adapter.HomePagerAdapter
import cn.pelrinia.yoga.ui.home.bean.HomeListBean
import cn.pelrinia.yoga.ui.yoga.course.openBannerLink
import cn.pelrinia.yoga.widget.CustomPageTitleView
import com.dalnebex.architecture.core.ext.observe
import com.ms.banner.Banner
import com.ms.banner.holder.BannerViewHolder
import com.ms.banner.listener.OnBannerClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * 首页: banner 与推荐分类页签, 每个分类一页 HomeListFragment
 */
class HomeFragment : BaseFragment<HomeViewModel>() {

    companion object {
        /**
         * The bundle becomes the fragment's arguments unchanged; null leaves it without arguments.
         */
        fun newInstance(bundle: Bundle?): HomeFragment {
            return HomeFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Adds the home bindings on top of the parent's container; mViewModel below is resolved from
     * it.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(app.home.module)
    }

    // HomeListFragment reads the same view model from this fragment's store.
    private val mViewModel: HomeViewModel by instance()
    /**
     * One Bundle per tab, in pager order, with the keys position, recommendId, recommendType and
     * title. It stays empty until homeList first emits.
     */
    private val pageBundles: MutableList<Bundle> = ArrayList()

    override fun layoutId(): Int = R.layout.fragment_home

    /**
     * Returns the injected instance, so the base class and this fragment share one view model.
     */
    override fun createViewModel(): HomeViewModel = mViewModel

    override fun initView(savedInstanceState: Bundle?) {
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.home_refresh_layout)
        // Reloads the banner and asks the current tab to reload. The header closes after 500 ms
        // whether or not the requests have finished.
        refreshLayout.setOnRefreshListener(OnRefreshListener {
            viewModel.fetchBanner()
            postRefreshEvent(true)
            it.finishRefresh(500)
        })
        // Only signals the current tab; this fragment keeps no paging state of its own.
        refreshLayout.setOnLoadMoreListener(OnLoadMoreListener {
            postRefreshEvent(false)
            it.finishLoadMore(500)
        })
        observe(viewModel.banners, ::setupBanner)
        observe(viewModel.homeList, ::setupPager)
    }

    /**
     * Fetches both banner and tab list. Pull to refresh later reloads only the banner, so the tab
     * list is fetched from here alone.
     */
    override fun lazyLoadData() {
        viewModel.fetchBanner()
        viewModel.fetchHomeList()
    }

    // 刷新或加载当前页签
    private fun postRefreshEvent(isRefresh: Boolean) {
        val pager = view?.findViewById<ViewPager>(R.id.home_view_pager) ?: return
        // Guards the time before setupPager has run, when there are no bundles. Example: with
        // three tabs and the second showing, the event carries pageBundles[1]'s recommendId.
        if (pager.currentItem < pageBundles.size) {
            viewModel.uiState.postValue(HomeRefreshEvent(pageBundles[pager.currentItem].getString("recommendId"), isRefresh))
        }
    }

    /**
     * Banner page holder: one ImageView, cropped to fill the page, that shows the item's coverImg.
     */
    class BannerImageLoader : BannerViewHolder<BannerBean> {
        lateinit var bannerImageView: ImageView
        override fun createView(context: Context, i: Int): View {
            bannerImageView = ImageView(context)
            bannerImageView.scaleType = ImageView.ScaleType.CENTER_CROP
            return bannerImageView
        }

        /**
         * A null item leaves the image as it is. This relies on createView having set
         * bannerImageView first.
         */
        override fun onBind(context: Context?, i: Int, bannerBean: BannerBean?) {
            bannerBean?.run {
                ImageLoader.INSTANCE.loadPreview(bannerImageView, coverImg)
            }
        }
    }

    private fun setupBanner(list: List<BannerBean>) {
        // Returns quietly if the fragment's view is already gone.
        val banner: Banner = view?.findViewById<Banner>(R.id.home_banner) ?: return
        // Keeps every banner page alive, since the offscreen limit equals the item count. A tap
        // hands the tapped item to openBannerLink.
        banner.setAutoPlay(true)
            .setOnBannerClickListener(OnBannerClickListener<BannerBean> { bannerList, position -> openBannerLink(activity, bannerList[position]) })
            .setOffscreenPageLimit(list.size)
            .setPages(list, BannerImageLoader())
            .start()
    }

    private fun setupPager(bean: HomeListBean) {
        val pager = view?.findViewById<ViewPager>(R.id.home_view_pager) ?: return
        // Cleared first, so a new homeList replaces the tabs instead of appending to them.
        pageBundles.clear()
        bean.recommendList.forEachIndexed { index, item ->
            val bundle = Bundle()
            // position keeps the tab's index, which later tags the refresh footer.
            bundle.putInt("position", index)
            bundle.putString("recommendId", item.id)
            bundle.putString("recommendType", item.recommendType)
            bundle.putString("title", item.name)
            pageBundles.add(bundle)
        }
        // A new adapter on childFragmentManager each time homeList emits.
        pager.adapter = HomePagerAdapter(pageBundles, childFragmentManager)
        // Keeps two pages on each side of the current one alive.
        pager.offscreenPageLimit = 2
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.home_refresh_layout)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Tags the footer with the selected tab's position whenever the user changes tab.
                refreshLayout.setFooterTranslationViewTag(pageBundles[position].getInt("position"))
            }
        })
        // onPageSelected does not fire for the page shown first, so the first tab is tagged here.
        // This is skipped when there are no tabs.
        if (pageBundles.isNotEmpty()) refreshLayout.setFooterTranslationViewTag(pageBundles[0].getInt("position"))
        setupIndicator(pager)
    }

    private fun setupIndicator(pager: ViewPager) {
        val magicIndicator: MagicIndicator = requireView().findViewById(R.id.home_magic_indicator)
        magicIndicator.setBackgroundColor(Color.TRANSPARENT)
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // Tab count and titles come from pageBundles, so they follow the latest setupPager
            // call.
            override fun getCount(): Int = pageBundles.size

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth of 40 instead of the title's
                // width, with rounded ends.
                linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
                linePagerIndicator.roundRadius = 45f
                linePagerIndicator.setColors(resources.getColor(R.color.theme_color))
                linePagerIndicator.lineWidth = 40f
                return linePagerIndicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = CustomPageTitleView(context)
                titleView.normalColor = resources.getColor(R.color.color_999999)
                titleView.selectedColor = resources.getColor(R.color.color_333333)
                titleView.text = pageBundles[index].getString("title")
                titleView.textSize = 15f
                // Tapping a title switches the pager to that tab.
                titleView.setOnClickListener { pager.currentItem = index }
                return titleView
            }
        }
        magicIndicator.navigator = commonNavigator
        // Keeps the tab strip's scrolling and selection in step with the pager.
        ViewPagerHelper.bind(magicIndicator, pager)
    }
}
