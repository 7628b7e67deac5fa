/*
 * Builds the yoga home tab: a banner carousel, the nearest store's name, shortcut icons, and a
 * ViewPager of course-subject pages with a tab strip, all inside a pull-to-refresh layout.
 * initView wires the refresh layout, the click targets and the LiveData observers. Afterwards
 * lazyLoadData asks the view model for banners, course titles and the recent store, and the
 * results arrive in showBannerList, showCourseList and showRecentStore. showCourseList rebuilds
 * pageBundles, the per-subject list that the pager adapter, the load-more handler and the
 * page-change listener all index by pager position. Banner autoplay is stopped on pause and
 * restarted on resume.
 */
package cn.pelrinia.yoga.ui.yoga.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseFragment
import cn.pelrinia.yoga.entity.BannerBean
import cn.pelrinia.yoga.entity.BannerWarpBean
import cn.pelrinia.yoga.repository.UserInfoRepository
import cn.pelrinia.yoga.ui.common.h5.CommonWebActivity
import cn.pelrinia.yoga.ui.groupbuy.poster.GroupBuyPosterActivity
import cn.pelrinia.yoga.ui.mall.detail.ProductDetailActivity
import cn.pelrinia.yoga.ui.mall.store.MallStoreDetailActivity
import cn.pelrinia.yoga.ui.yoga.appointment.AppointmentTeachActivity
import cn.pelrinia.yoga.ui.yoga.coach.CoachListActivity
import cn.pelrinia.yoga.ui.yoga.course.CourseListActivity
import cn.pelrinia.yoga.ui.yoga.course.detail.CourseDetailActivity
import cn.pelrinia.yoga.ui.yoga.live.list.YogaLiveActivity
import cn.pelrinia.yoga.ui.yoga.live.transparent.LiveTransparentActivity
import cn.pelrinia.yoga.ui.yoga.main.adapter.YogaPagerAdapter
import cn.pelrinia.yoga.ui.yoga.main.bean.CourseListBean
import cn.pelrinia.yoga.ui.yoga.main.bean.RecentStoreBean
import cn.pelrinia.yoga.ui.yoga.main.event.YogaCourseEvent
import cn.pelrinia.yoga.ui.yoga.store.StoreListActivity
import app.util.ImageLoader
import app.yoga.getModule
import cn.pelrinia.yoga.widget.CustomPageTitleView
import com.ms.banner.Banner
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import com.dalnebex.architecture.core.ext.observe
import java.util.ArrayList
import timber.log.Timber
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.ViewPagerHelper
import com.ms.banner.holder.BannerViewHolder
import com.ms.banner.listener.OnBannerClickListener

/**
 * Registers itself as the single click listener for the store label and the four shortcut
 * icon/label pairs, so onClick routes by view id.
 */
class YogaFragment : BaseFragment<YogaViewModel>(), View.OnClickListener {

    companion object Factory {
        /**
         * The given Bundle is attached as fragment arguments as-is; a null simply leaves arguments
         * unset.
         */
        fun newInstance(arguments: Bundle?): YogaFragment {
            val fragment = YogaFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * The lazy container extends the parent container and adds getModule, so the instance()
     * delegates below resolve from both.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(getModule)
    }

    private val mViewModel: YogaViewModel by instance()
    /**
     * Read here for the coordinates sent to loadRecentStore, and written in showRecentStore with
     * the resolved store's name and id.
     */
    val userInfoRepository: UserInfoRepository by instance()
    /**
     * Holds one Bundle per course subject, in tab order; its size bounds the load-more lookup, and
     * position i matches pager page i.
     */
    val pageBundles: MutableList<Bundle> = ArrayList()
    lateinit var yogaPageAdapter: YogaPagerAdapter

    override fun layoutId(): Int = R.layout.fragment_yoga

    /**
     * All steps call view!!, so this must run after the fragment's view exists; observers are
     * registered before lazyLoadData triggers any load.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setupRefresh()
        setClickListeners()
        observe(mViewModel.courseListLive, ::showCourseList)
        observe(mViewModel.bannerLive, ::showBannerList)
        observe(mViewModel.recentStoreLive, ::showRecentStore)
    }

    /**
     * This is the only place the recent store is requested; pull-to-refresh reloads banners and
     * course titles only.
     */
    override fun lazyLoadData() {
        viewModel.loadBanner()
        viewModel.loadCourseTitles()
        viewModel.loadRecentStore(userInfoRepository.longitude, userInfoRepository.latitude)
    }

    override fun updateData() {

    }

    override fun createViewModel(): YogaViewModel = mViewModel

    override fun onDetach() {
        super.onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        val banner: Banner? = view?.findViewById<Banner?>(R.id.yoga_banner1)
        if (banner != null) {
            // Before the banner has been prepared by setupBanner there is nothing to stop, so the
            // method returns early.
            if (!banner.isPrepare()) {
                return
            }
            if (banner.isStart()) {
                banner.stopAutoPlay()
            }
        }
    }

    /**
     * Mirrors onPause: autoplay is restarted only for a prepared banner that is not already
     * running.
     */
    override fun onResume() {
        super.onResume()
        val banner: Banner? = view?.findViewById<Banner?>(R.id.yoga_banner1)
        if (banner != null) {
            if (!banner.isPrepare()) {
                return
            }
            if (!banner.isStart()) {
                banner.startAutoPlay()
            }
        }
    }

    /**
     * Each icon and its label share one branch, so tapping either opens the same screen; unmatched
     * ids do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_yoga_store_location ->
                StoreListActivity.start(activity!!, false)
            R.id.iv_yoga_course, R.id.tv_yoga_course ->
                startActivity(Intent(activity, CourseListActivity::class.java))
            R.id.iv_yoga_coach, R.id.tv_yoga_coach ->
                startActivity(Intent(activity, CoachListActivity::class.java))
            R.id.iv_yoga_appointment, R.id.tv_yoga_appointment ->
                startActivity(Intent(activity, AppointmentTeachActivity::class.java))
            R.id.iv_yoga_live, R.id.tv_yoga_live ->
                startActivity(Intent(activity, YogaLiveActivity::class.java))

        }
    }

    private fun setClickListeners() {
        view!!.findViewById<TextView>(R.id.tv_yoga_store_location).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_yoga_coach).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_yoga_coach).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_yoga_course).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_yoga_course).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_yoga_live).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_yoga_live).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_yoga_appointment).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_yoga_appointment).setOnClickListener(this)
    }

    /**
     * Refresh and load-more both look up the same layout, and both close their indicators with a
     * 500 ms delay.
     */
    private fun setupRefresh() {
        view!!.findViewById<SmartRefreshLayout>(R.id.yoga_refresh_layout).setOnRefreshListener(OnRefreshListener {
            viewModel.loadBanner()
            viewModel.loadCourseTitles()
            it.finishRefresh(500)
        })
        view!!.findViewById<SmartRefreshLayout>(R.id.yoga_refresh_layout).setOnLoadMoreListener(OnLoadMoreListener {
            // Guards the lookup: before any course list arrives pageBundles is empty, so
            // currentItem 0 is not below size 0 and no event is posted.
            if (view!!.findViewById<ViewPager>(R.id.yoga_view_pager).currentItem < pageBundles.size) {
                val index = pageBundles[view!!.findViewById<ViewPager>(R.id.yoga_view_pager).currentItem].getString("subjectId")
                // Posts the current page's subjectId on courseEvents for its observers; e.g. on
                // page 2 of 4 subjects this sends the third bundle's subjectId.
                mViewModel.courseEvents.postValue(YogaCourseEvent(index, false))
            }
            it.finishLoadMore(500)
        })

    }

    /**
     * Shows the store name and caches its name and id in the repository for use beyond this
     * screen.
     */
    private fun showRecentStore(bean: RecentStoreBean) {
        val storeNameView = view!!.findViewById<TextView>(R.id.tv_yoga_store_location)
        storeNameView.text = bean.name
        userInfoRepository.storeName = bean.name
        userInfoRepository.storeId = bean.id
    }

    /**
     * Chooses a destination from linkType: "1" to "5" need a non-empty linkParam, while "6"
     * ignores it; any other value matches no branch and nothing happens.
     */
    private fun handleBannerClick(bean: BannerBean) {
        try {
            when (bean.linkType) {
                //商品
                "1" -> {
                    // An empty or null linkParam shows a toast and returns before any screen is
                    // started; the same check repeats in branches "2" to "5".
                    if (TextUtils.isEmpty(bean.linkParam)) {
                        Toast.makeText(MyApplication.instance(), "", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // toInt() throws NumberFormatException for non-numeric text such as "12a"; the
                    // catch below logs it and no screen opens.
                    ProductDetailActivity.start(activity, bean.linkParam.toInt())
                }
                //门店
                "2" -> {
                    if (TextUtils.isEmpty(bean.linkParam)) {
                        Toast.makeText(MyApplication.instance(), "", Toast.LENGTH_SHORT).show()
                        return
                    }
                    MallStoreDetailActivity.start(activity, bean.linkParam.toInt())
                }
                //课程
                "3" -> {
                    if (TextUtils.isEmpty(bean.linkParam)) {
                        Toast.makeText(MyApplication.instance(), "", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Course and live branches pass linkParam as a string, so they are not subject
                    // to the numeric conversion.
                    CourseDetailActivity.Launcher.start(activity, bean.linkParam)
                }
                //直播
                "4" -> {
                    if (TextUtils.isEmpty(bean.linkParam)) {
                        Toast.makeText(MyApplication.instance(), "", Toast.LENGTH_SHORT).show()
                        return
                    }
                    LiveTransparentActivity.start(activity, bean.linkParam)
                }
                //H5
                "5" -> {
                    if (TextUtils.isEmpty(bean.linkParam)) {
                        Toast.makeText(MyApplication.instance(), "", Toast.LENGTH_SHORT).show()
                        return
                    }
                    CommonWebActivity.LAUNCHER.startWithPosition(activity, "", bean.linkParam)
                }
                //团购海报
                "6" -> {
                    GroupBuyPosterActivity.start(activity)
                }
            }
        } catch (e: Exception) {

            // Any exception thrown while launching is logged at debug level and swallowed, so a
            // bad banner never crashes the tab.
            Timber.d("${e.message}")
        }
    }


    /**
     * Supplies banner pages: createView inflates one page layout and stores its image view, which
     * onBind then fills.
     */
    class BannerImageLoader : BannerViewHolder<BannerBean> {
        lateinit var bannerImageView: ImageView
        override fun createView(context: Context, i: Int): View {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_yoga_banner, null)
            bannerImageView = view.findViewById(R.id.iv_yoga_banner)
            return view
        }

        /**
         * A null bean leaves the page blank; otherwise the bean's coverImg is loaded into the
         * image view kept by createView.
         */
        override fun onBind(context: Context?, i: Int, bannerBean: BannerBean?) {
            bannerBean?.run {
                ImageLoader.INSTANCE.loadPreview(bannerImageView, coverImg)
            }
        }
    }

    /**
     * Only dataList from the wrapper is used.
     */
    private fun showBannerList(bean: BannerWarpBean) {
        setupBanner(bean.dataList)
    }

    /**
     * Each new banner list reconfigures and restarts the same Banner view; the !! fails if the
     * view is gone.
     */
    private fun setupBanner(list: List<BannerBean>) {
        val banner: Banner = view?.findViewById<Banner>(R.id.yoga_banner1)!!
        // The click listener maps the clicked position back into the page list, and the offscreen
        // limit equals the page count.
        banner.setAutoPlay(true)
                .setOnBannerClickListener(OnBannerClickListener<BannerBean> { bannerList, position -> handleBannerClick(bannerList[position]) })
                .setDelayTime(500)
                .setIndicatorRes(R.mipmap.ic_page_indicator_focused, R.mipmap.ic_page_indicator)
                .setOffscreenPageLimit(list.size)
                .setPages(list, BannerImageLoader())
                .setBannerStyle(6)
                .start()
    }

    /**
     * The indicator and pager are both built from the same list so tab i and page i line up.
     */
    private fun showCourseList(list: List<CourseListBean>) {
        setupIndicator(list)
        setupPager(list)
    }

    /**
     * Clearing first keeps pageBundles equal to the latest list, so load-more and page-change
     * lookups use current subjects.
     */
    private fun setupPager(list: List<CourseListBean>) {
        pageBundles.clear()
        var index = 0
        for (item in list) {
            val bundle = Bundle()
            // Stores a per-page number derived from the index: page 0 gets 10000, page 3 gets
            // 10003; the same value becomes the footer tag.
            bundle.putInt("position", index + 10000)
            bundle.putString("subjectTitle", item.name)
            bundle.putString("subjectId", item.id)
            pageBundles.add(bundle)
            index++
        }
        // A fresh adapter over pageBundles replaces any earlier one on every new course list.
        yogaPageAdapter = YogaPagerAdapter(pageBundles, childFragmentManager)
        view!!.findViewById<ViewPager>(R.id.yoga_view_pager).adapter = yogaPageAdapter
        view!!.findViewById<ViewPager>(R.id.yoga_view_pager).offscreenPageLimit = 2
        view!!.findViewById<ViewPager>(R.id.yoga_view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // On each page switch the refresh layout's footer tag is set to that page's stored
            // number, e.g. selecting page 1 sets 10001.
            override fun onPageSelected(position: Int) {

                val viewTag = pageBundles[position].getInt("position")
                view!!.findViewById<SmartRefreshLayout>(R.id.yoga_refresh_layout).setFooterTranslationViewTag(viewTag)
            }
        })
        // The first page's tag is set up front because onPageSelected is not fired for the initial
        // page; with no subjects nothing is set.
        if (pageBundles.isNotEmpty()) {
            val position = pageBundles[0].getInt("position")
            view!!.findViewById<SmartRefreshLayout>(R.id.yoga_refresh_layout).setFooterTranslationViewTag(position)
        }
    }

    /**
     * Builds a tab strip from the list via CommonNavigator and binds it to the pager so taps and
     * swipes stay in sync.
     */
    private fun setupIndicator(list: List<CourseListBean>) {
        val magicIndicator: MagicIndicator = view?.findViewById(R.id.yoga_magic_indicator)!!
        magicIndicator.setBackgroundColor(Color.TRANSPARENT)
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            // Tab count follows the list passed in, matching the pager's page count from
            // setupPager.
            override fun getCount(): Int = list.size


            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
                linePagerIndicator.roundRadius = 45f
                linePagerIndicator.setColors(resources.getColor(R.color.theme_color))
                linePagerIndicator.lineWidth = 40f
                return linePagerIndicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = CustomPageTitleView(context)
                simplePagerTitleView.normalColor = resources.getColor(R.color.title_grey_color)
                simplePagerTitleView.selectedColor = resources.getColor(R.color.title_black_color)
                // Title text comes from the same list entry whose id and name went into page
                // index's bundle.
                simplePagerTitleView.text = list[index].name
                simplePagerTitleView.textSize = 15f
                // Tapping tab index jumps the pager straight to page index.
                simplePagerTitleView.setOnClickListener { view!!.findViewById<ViewPager>(R.id.yoga_view_pager).currentItem = index }
                return simplePagerTitleView
            }

            override fun getTitleWeight(context: Context?, index: Int): Float {
                return super.getTitleWeight(context, index)
            }
        }
        magicIndicator.navigator = commonNavigator
        // ViewPagerHelper ties the indicator to pager scrolling, so swipes move the line and the
        // selected title colour.
        ViewPagerHelper.bind(view!!.findViewById(R.id.yoga_magic_indicator), view!!.findViewById(R.id.yoga_view_pager))
    }

}
