/*
 * Shows one store's detail page: a collapsing header with the store's images, name and follower
 * count, a follow checkbox, and one ViewPager2 page per store category with a tab indicator.
 * initView wires the app bar, follow and close listeners, and initData subscribes to the view
 * model's LiveData and starts the info, category and coupon fetches for mStoreId. A category
 * result rebuilds the indicator and pager from cateList. A store-info result fills the header and
 * sets the checkbox under the updatingAttention guard, so no follow request is sent. App bar
 * scrolling fades the header images and switches isLightTheme, which recolors the tabs and the
 * status bar.
 */
package cn.pelrinia.yoga.ui.mall.store

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import app.mall.store.StoreRepository
import app.mall.store.mallStoreDetailModule
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import com.dalnebex.architecture.core.ext.LifecycleBinder
import cn.pelrinia.yoga.ui.mall.store.adapter.MallStorePagerAdapter
import cn.pelrinia.yoga.ui.mall.store.bean.StoreCateBean
import cn.pelrinia.yoga.ui.mall.store.bean.StoreCateListBean
import cn.pelrinia.yoga.ui.mall.store.bean.StoreCouponBean
import cn.pelrinia.yoga.ui.mall.store.bean.StoreCouponListBean
import cn.pelrinia.yoga.ui.mall.store.bean.StoreInfoBean
import app.util.StatusBarHelper
import app.util.createExtra
import app.util.setImageUrl
import cn.pelrinia.yoga.utils.helper.ViewPager2Helper
import cn.pelrinia.yoga.widget.ScaleTransitionPagerTitleView

import com.drakeet.multitype.MultiTypeAdapter
import com.google.android.material.appbar.AppBarLayout
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

import timber.log.Timber

class MallStoreDetailActivity : BaseActivity<MallStoreDetailViewModel>() {

    /**
     * Resolved lazily from the kodein container below, on first access, which is inside
     * createViewModel where it is passed to the factory.
     */
    private val mRepository: StoreRepository by instance()
    /**
     * Falls back to -1 when the intent has no "storeId" extra; the value is passed unchanged to
     * every fetch and follow request.
     */
    private val mStoreId: Int by createExtra("storeId", -1)

    companion object Launcher {
        // A null context makes this return without starting anything; the "storeId" key must match
        // the one read by mStoreId.
        fun start(context: Context?, storeId: Int) {
            if (context == null) return
            val intent = Intent(context, MallStoreDetailActivity::class.java)
                .putExtra("storeId", storeId)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_mall_store_detail

    /**
     * The container holds the parent's bindings plus those of mallStoreDetailModule, and it is
     * built only when first used.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(mallStoreDetailModule)
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.initStatusBar(this, 1)
        setupAppBarListener()
        initPlaceholder()
        findViewById<CheckBox>(R.id.cb_store_attention)
            .setOnCheckedChangeListener { _, isChecked ->
                Timber.d("isChecked:$isChecked")
                // The guard means only taps by the user send a follow or unfollow request; when
                // the code sets the state through setAttentionChecked, the flag is true and no
                // request goes out.
                if (!updatingAttention) requestAttention(isChecked)
            }
        findViewById<ImageView>(R.id.iv_store_close).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        LifecycleBinder.observe(this, viewModel.storeInfoLiveData, this::showStoreInfo)
        LifecycleBinder.observe(this, viewModel.cateListLiveData, this::showStoreCategoryList)
        LifecycleBinder.observe(this, viewModel.addAttentionResultLiveData, this::addStoreAttentionInfo)
        LifecycleBinder.observe(this, viewModel.cancelAttentionResultLiveData, this::cancelStoreAttentionInfo)
        LifecycleBinder.observe(this, viewModel.receiveCouponResultLiveData, this::showReceiveCoupon)
        viewModel.fetchStoreInfo(mStoreId)
        viewModel.fetchStoreCategory(mStoreId)
        viewModel.fetchCouponList(mStoreId)
    }

    /**
     * Holds one Bundle per category in cateList order; setupViewPager rebuilds it and hands the
     * same list to the pager adapter.
     */
    val pageArgs: MutableList<Bundle> = mutableListOf()
    private val cateList: ArrayList<StoreCateBean> = ArrayList()
    private lateinit var mViewModel: MallStoreDetailViewModel
    /**
     * These three colors are read again on every access, so title and indicator views built after
     * isLightTheme changes pick up the new palette.
     */
    private  val selectedColor get() = if (isLightTheme) resources.getColor(R.color.white) else resources.getColor(R.color.theme_color)
    private  val mTitleColor get() = if (isLightTheme) resources.getColor(R.color.white) else resources.getColor(R.color.title_black_color)
    private val normalColor get()=  if (isLightTheme) resources.getColor(R.color.white) else resources.getColor(R.color.store_grey_color)
    /**
     * Starts true, matching the fully expanded header; onIndicatorStyleChanged is the only place
     * that changes it.
     */
    private var isLightTheme: Boolean = true
    private val adapter: MultiTypeAdapter = MultiTypeAdapter()
    private var headerAlpha : Int = 0
    private var storeInfo: StoreInfoBean? = null
    /**
     * Set only for the duration of setAttentionChecked, so the checkbox listener can tell
     * code-driven changes from taps.
     */
    private var updatingAttention: Boolean = false

    /**
     * The instance is also kept in mViewModel, which the coupon methods call, while the other
     * methods use viewModel.
     */
    override fun createViewModel(): MallStoreDetailViewModel {
        return ViewModelProvider(
            this,
            MallStoreDetailViewModelFactory(mRepository)
        ).get(MallStoreDetailViewModel::class.java)
            .also { mViewModel = it }
    }

    var navigator: CommonNavigator? = null

    /**
     * 监听appBarLayout的偏移量,动态的去改变指示器的背景色和背景图的透明度
     */
    private fun setupAppBarListener() {
        findViewById<AppBarLayout>(R.id.appbar_layout)
            .addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                val totalScrollRange = appBarLayout.totalScrollRange
                // alpha falls from 255 to 0 as the header collapses, and alpha1 rises from 0 to
                // 255. With totalScrollRange 300 and verticalOffset -120, the visible ratio is
                // 180/300 = 0.6, so alpha = 153 and alpha1 = 102.
                var alpha: Int = (((totalScrollRange - Math.abs(verticalOffset)) / totalScrollRange.toFloat()) * 255).toInt()
                var alpha1: Int = ((1 - (((totalScrollRange - Math.abs(verticalOffset)) / totalScrollRange.toFloat()))) * 255).toInt()
                Timber.d("alpha:$alpha" + "alpha1: $alpha1" + " verticalOffset： $verticalOffset" + " totalScrollRange: $totalScrollRange")
                if (alpha >= 255) alpha = 255
                if (alpha <= 0) alpha = 0
                if (alpha1 >= 255) alpha1 = 255
                if (alpha1 <= 0) alpha1 = 0
                findViewById<ImageView>(R.id.iv_store_top_bg).imageAlpha = alpha
                // The top background appears only near full collapse. With a range of 300, alpha1
                // passes 230 once |verticalOffset| is 271 or more; below that the background stays
                // fully transparent.
                if (alpha1 > 230){
                    // mutate() gives this view its own drawable state, so the alpha change does
                    // not reach other views that share the drawable.
                    findViewById<ImageView>(R.id.iv_top_store_bg).background.mutate().alpha = alpha1
                }
                else{
                    findViewById<ImageView>(R.id.iv_top_store_bg).background.mutate().alpha = 0
                }

                headerAlpha = alpha
                // With a range of 300, alpha > 90 holds while |verticalOffset| is below about 194,
                // so the light style lasts until roughly 65% of the header has scrolled away.
                onIndicatorStyleChanged(alpha > 90)
            })
    }

    private fun setupViewPager() {
        // An empty category list leaves any pager that already exists untouched.
        if (cateList.isEmpty()) return
        pageArgs.clear()
        cateList.forEach {
            val bundle = Bundle().apply {
                putString("title", it.cateName)
                putInt("cateId", it.cateId)
                putInt("storeId", mStoreId)
            }
            pageArgs.add(bundle)
        }
        // A new adapter is set on each call, so every page is rebuilt from the current pageArgs.
        findViewById<ViewPager2>(R.id.vp_mall_store).apply {
            adapter = MallStorePagerAdapter(pageArgs, this@MallStoreDetailActivity)
        }
        findViewById<ViewPager2>(R.id.vp_mall_store).offscreenPageLimit = 1
        (findViewById<ViewPager2>(R.id.vp_mall_store).getChildAt(0) as RecyclerView).overScrollMode = RecyclerView.OVER_SCROLL_NEVER
    }

    private fun setupMagicIndicator() {
        if (cateList.isEmpty()) return
        findViewById<MagicIndicator>(R.id.store_magic_indicator).setBackgroundColor(Color.TRANSPARENT)
        // A new navigator replaces the previous one on each category result; the adapter reads
        // cateList directly, so its count follows that list.
        navigator = CommonNavigator(this)
        navigator?.apply {
            isAdjustMode = false
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int = cateList.size
                override fun getTitleWeight(context: Context?, index: Int): Float {
                    return super.getTitleWeight(context, index)
                }

                // The title colors are copied when the view is created, so existing titles change
                // color only after notifyDataSetChanged makes the navigator rebuild them.
                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    return ScaleTransitionPagerTitleView(context)
                        .apply {
                            this.normalColor = this@MallStoreDetailActivity.normalColor
                            this.selectedColor = this@MallStoreDetailActivity.mTitleColor
                            text = cateList[index].cateName
                            textSize = 18f
                            // A tap on a title moves the pager to the page with the same index,
                            // because tabs and pages share the cateList order.
                            setOnClickListener { this@MallStoreDetailActivity.findViewById<ViewPager2>(R.id.vp_mall_store).setCurrentItem(index) }
                        }
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    return LinePagerIndicator(context).apply {
                        mode = LinePagerIndicator.MODE_EXACTLY
                        roundRadius = 45f
                        setColors(this@MallStoreDetailActivity.selectedColor)
                        lineWidth = 30f
                    }
                }
            }
            this@MallStoreDetailActivity.findViewById<MagicIndicator>(R.id.store_magic_indicator).navigator = this@MallStoreDetailActivity.navigator
        }

        // Pager scrolling drives the indicator's selection and movement.
        findViewById<ViewPager2>(R.id.vp_mall_store).let {
            ViewPager2Helper.bind(findViewById<MagicIndicator>(R.id.store_magic_indicator), it)
        }
    }

    private fun applyStatusBarStyle() {
        if (isLightTheme) StatusBarHelper.setLightMode(this)
        else StatusBarHelper.applyDarkStyle(this)
    }

    private fun onIndicatorStyleChanged(lightTheme: Boolean) {
        // This runs only when the theme actually flips, not on every offset callback, which avoids
        // redrawing the tabs during each scroll step.
        if (this.isLightTheme != lightTheme) {
            Timber.d("setIndicatorColor $lightTheme")
            this.isLightTheme = lightTheme
            // redraw the titles and the indicator with the new colors
            this.navigator?.adapter?.notifyDataSetChanged()
            applyStatusBarStyle()
        }
    }

    private fun showStoreInfo(t: StoreInfoBean) {
        storeInfo = t
        findViewById<ImageView>(R.id.iv_store_top_bg).setImageUrl(t.backgroundUrl)
        findViewById<QMUIRadiusImageView2>(R.id.iv_store_icon).setImageUrl(t.logo)
        findViewById<TextView>(R.id.tv_store_name).text = t.storeName
        findViewById<TextView>(R.id.tv_store_attention_num).text = "${t.concernNum}人关注"
        // The state is set through the guard, so showing a store that is already followed does not
        // send a new follow request.
        setAttentionChecked(t.isConcern)
        if (t.isConcern) findViewById<CheckBox>(R.id.cb_store_attention).text = "已关注"
        else findViewById<CheckBox>(R.id.cb_store_attention).text = "+ 关注"
    }

    private fun showStoreCategoryList(t: StoreCateListBean) {
        val cateArrays = t.cateList
        cateList.clear()
        // A null or empty list clears cateList, and both setup methods then return early, leaving
        // the previous tabs and pages in place.
        if (!cateArrays.isNullOrEmpty()) cateList.addAll(cateArrays)
        setupMagicIndicator()
        setupViewPager()
    }

    private fun showCouponList(t: StoreCouponListBean) {}

    private fun receiveCoupon(position: Int) {
        val items = adapter.items
        // A position of -1, or one beyond the adapter items, is ignored; a valid position must
        // hold a StoreCouponBean, whose couponId is sent to the view model.
        if (position != -1 && items.size > position){
            val element =  items[position]
            val t = element as StoreCouponBean
            mViewModel.receiveCoupon(t.couponId)
        }
    }

    private fun setAttentionChecked(checked: Boolean) {
        // CheckBox calls its change listener during the isChecked assignment, so the flag must be
        // raised before the assignment and lowered after it.
        updatingAttention = true
        findViewById<CheckBox>(R.id.cb_store_attention).isChecked = checked
        updatingAttention = false
    }

    private fun requestAttention(attention: Boolean) {
        if (attention) {
            viewModel.addStoreAttention(mStoreId)
        } else {
            viewModel.cancelStoreAttention(mStoreId)
        }
    }

    private fun addStoreAttentionInfo(success: Boolean) {
        // On success, the store info is fetched again so the follower count and checkbox come from
        // the server. On failure, the checkbox is rolled back to unchecked without sending a new
        // request.
        if (success) {
            findViewById<CheckBox>(R.id.cb_store_attention).text = "已关注"
            Toast.makeText(this, "店铺关注成功", Toast.LENGTH_SHORT).show()
            viewModel.fetchStoreInfo(mStoreId)
        } else {
            findViewById<CheckBox>(R.id.cb_store_attention).text = "+ 关注"
            setAttentionChecked(false)
            Toast.makeText(this, "店铺关注失败", Toast.LENGTH_SHORT).show()
        }
    }

    private fun cancelStoreAttentionInfo(success: Boolean) {
        // This mirrors addStoreAttentionInfo: on success the store info is fetched again, and on
        // failure the checkbox returns to checked.
        if (success) {
            findViewById<CheckBox>(R.id.cb_store_attention).text = "+ 关注"
            Toast.makeText(this, "店铺取消关注成功", Toast.LENGTH_SHORT).show()
            viewModel.fetchStoreInfo(mStoreId)
        } else {
            findViewById<CheckBox>(R.id.cb_store_attention).text = "已关注"
            setAttentionChecked(true)
            Toast.makeText(this, "店铺取消关注失败", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showReceiveCoupon(success: Boolean) {
        // A failed claim shows nothing; a successful one reloads the coupon list for this store.
        if (success) {
            Toast.makeText(this, "领取成功", Toast.LENGTH_SHORT).show()
            mViewModel.fetchCouponList(mStoreId)
        }
    }

    private fun initPlaceholder() {}
}
