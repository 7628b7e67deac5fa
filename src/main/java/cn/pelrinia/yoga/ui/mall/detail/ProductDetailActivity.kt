/*
 * Shows a shop product's detail page. initView wires the clicks and builds a web view for the HTML
 * description and a video player for the banner. initData then asks the view model for the product
 * and the cart count. Results come back through LifecycleBinder observers. The product callback
 * fills the price, labels, banner pager, evaluations, attributes and description, and stores the
 * product and its SKU list, which the share, label, customer-service and SKU dialogs read later.
 * The one vodPlayer is handed to the banner's video binder, and the page and lifecycle callbacks
 * pause, resume and finally release it along with the web view.
 */
package cn.pelrinia.yoga.ui.mall.detail

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.webkit.WebSettings
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseActivity
import app.mall.detail.repo.getModuleBinding
import cn.pelrinia.yoga.repository.UserInfoRepository
import cn.pelrinia.yoga.ui.mall.detail.adapter.ProductBannerImageItemBinder
import cn.pelrinia.yoga.ui.mall.detail.adapter.ProductBannerVideoItemBinder
import cn.pelrinia.yoga.ui.mall.detail.bean.ImageBean
import cn.pelrinia.yoga.ui.mall.detail.bean.ProductAttributeBean
import cn.pelrinia.yoga.ui.mall.detail.bean.ProductDetailBean
import cn.pelrinia.yoga.ui.mall.detail.bean.ProductDetailWarpBean
import cn.pelrinia.yoga.ui.mall.detail.bean.ProductSkuBean
import cn.pelrinia.yoga.ui.mall.detail.bean.VideoBean
import cn.pelrinia.yoga.ui.mall.evaluation.EvaluationListActivity
import cn.pelrinia.yoga.ui.mall.submit.SubmitOrderActivity
import cn.pelrinia.yoga.ui.mine.message.chat.ChatActivity
import cn.pelrinia.yoga.ui.shoppingcart.ShoppingCartActivity
import app.util.DeviceUtils
import app.util.StatusBarHelper
import app.util.createExtra
import app.util.setImageUrl
import app.util.setViewVisible
import cn.pelrinia.yoga.widget.BadgeView
import cn.pelrinia.yoga.widget.LabelListDialog
import cn.pelrinia.yoga.widget.NestedScrollWebView
import cn.pelrinia.yoga.widget.ShareDialog
import cn.pelrinia.yoga.widget.SkuOptionDialog
import com.drakeet.multitype.MultiTypeAdapter
import com.google.android.material.appbar.AppBarLayout
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.rtmp.TXVodPlayConfig
import com.tencent.rtmp.TXVodPlayer
import com.dalnebex.architecture.core.ext.LifecycleBinder
import kotlinx.android.synthetic.main.activity_product_detail.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber

/**
 * Besides the layout setup it handles every click itself, dispatching in onClick on the view ids
 * assigned in initClickListeners.
 */
class ProductDetailActivity : BaseActivity<ProductDetailViewModel>(), View.OnClickListener {
    companion object {
        private const val INTENT_KEY_PRODUCT_ID = "productId"
        private const val INTENT_KEY_PRODUCT_IS_SHARE = "isShare"
        private const val INTENT_KEY_SHARE_MEMBER_ID = "shareMemberId"

        /**
         * Builds an explicit intent carrying the three extras that the createExtra delegates read
         * back; nothing starts when context is null, and the defaults match the delegates'
         * fallbacks.
         */
        fun start(
            context: Context?,
            productId: Int,
            isShare: Boolean = false,
            shareMemberId: String = ""
        ) {
            context?.startActivity(
                Intent(
                    context,
                    ProductDetailActivity::class.java
                ).putExtra(INTENT_KEY_PRODUCT_ID, productId)
                    .putExtra(INTENT_KEY_PRODUCT_IS_SHARE, isShare)
                    .putExtra(INTENT_KEY_SHARE_MEMBER_ID, shareMemberId)
            )
        }
    }

    /**
     * Resolved from the kodein container below; createViewModel returns this same instance, so the
     * base class and this activity share one view model.
     */
    private val mViewModel by instance<ProductDetailViewModel>()
    private val mUserInfoRepository by instance<UserInfoRepository>()
    /**
     * Falls back to -1 when the extra is absent, and that value is then passed on to the fetch,
     * collect and share calls unchanged.
     */
    private val productId by createExtra(INTENT_KEY_PRODUCT_ID, -1)
    private val mIsShared by createExtra(INTENT_KEY_PRODUCT_IS_SHARE, false)
    private val mShareMemberId by createExtra(INTENT_KEY_SHARE_MEMBER_ID, "")
    /**
     * Lazy so the parent container is available by the time the first instance() delegate
     * resolves; the imported module supplies the bindings those delegates need.
     */
    override val kodein: Kodein =
        Kodein.lazy {
            extend(parentKodein)
            import(getModuleBinding())
        }
    private var webView: NestedScrollWebView? = null
    /**
     * Stays null until showProductDetail runs, so until then showSkuDialog creates a dialog but
     * never fills it with SKUs.
     */
    private var skuList: List<ProductSkuBean>? = null
    private var skuOptionDialog: SkuOptionDialog? = null
    private var productDetail: ProductDetailBean? = null
    /**
     * Created in initVodPlayer, given to the banner video binder, paused or resumed by page
     * changes and by onPause/onResume, and stopped in onDestroy.
     */
    private var vodPlayer: TXVodPlayer? = null
    private var vodPlayConfig: TXVodPlayConfig? = null
    private var bannerVideoBinder: ProductBannerVideoItemBinder? = null
    private var shareDialog: ShareDialog? = null

    /**
     * The web view is built in code and added to the coordinator layout with
     * ScrollingViewBehavior, so it sits below the app bar and scrolls together with it.
     */
    private fun initWebView() {
        webView = NestedScrollWebView(this)
        webView?.run {
            settings.run {
                javaScriptEnabled = true
                blockNetworkImage = false
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On Lollipop and later, compatibility mode lets an HTTPS page load some HTTP
                    // sub-resources, such as images in the description.
                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                }
            }
        }
        val params =
            CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT,
                CoordinatorLayout.LayoutParams.WRAP_CONTENT
            )
        params.behavior = AppBarLayout.ScrollingViewBehavior()
        webView?.layoutParams = params
        detail_coordinator_layout.addView(webView)
        detail_app_bar_layout.addOnOffsetChangedListener(EmptyOffsetListener)
    }

    private fun initClickListeners() {
        // The ids given to these two buttons are the ones onClick matches for back and share.
        detail_topbar.addLeftImageButton(R.mipmap.ic_grey_back_arrow, R.id.top_left_back)
            .setOnClickListener(this)
        detail_topbar.addRightImageButton(R.mipmap.ic_detail_forward, R.id.top_right_more)
            .setOnClickListener(this)
        tv_product_evaluation_all.setOnClickListener(this)
        tv_right_now_buy.setOnClickListener(this)
        tv_join_shopping_cart.setOnClickListener(this)
        iv_enter_shopping_cart.setOnClickListener(this)
        cb_product_collect.setOnClickListener(this)
        ll_product_label_list_01.setOnClickListener(this)
        ll_product_label_list_02.setOnClickListener(this)
        ll_product_label_list_03.setOnClickListener(this)
        iv_store_customer.setOnClickListener(this)
        tv_store_customer.setOnClickListener(this)
        // INVISIBLE rather than GONE keeps the button's space in the bottom bar; buying still
        // works for shared links and passes mShareMemberId to the order page.
        if (mIsShared) {
            tv_join_shopping_cart.visibility = View.INVISIBLE
        }
    }

    private fun showLabelDialog() {
        // Does nothing until a product has loaded; all three label rows open the same full list.
        productDetail?.let {
            LabelListDialog(this, R.style.BottomSheetEdit).showLabels(it.labelList1)
        }
    }

    /**
     * The dialog is created once and reused, while the link is rebuilt on every tap with the
     * current user id; the icon is the first product image or an empty string.
     */
    private fun showShareDialog() {
        if (shareDialog == null) {
            shareDialog = ShareDialog(this, R.style.BottomSheetEdit)
        }
        val userId = mUserInfoRepository.userId
        val url =
            "https://api.shop.example/app_static/share/index.html?pageType=1&productId=$productId&userId=$userId"
        val icon = productDetail?.imageList?.firstOrNull() ?: ""
        shareDialog?.showShare(
            url,
            "分享商品",
            productDetail?.productName ?: "",
            icon
        )
    }

    /**
     * Shows a toast and returns when the store has no IM number, including when the product has
     * not loaded yet; otherwise it opens a chat with type 1 using the store's IM number and name.
     */
    private fun openCustomerService() {
        val imNo = productDetail?.storeInfo?.imNo ?: ""
        val storeName = productDetail?.storeInfo?.storeName ?: ""
        if (TextUtils.isEmpty(imNo)) {
            Toast.makeText(MyApplication.getContext(), "客服人员不存在", Toast.LENGTH_SHORT).show()
            return
        }

        val chatInfo = ChatInfo()
        chatInfo.apply {
            type = 1
            id = imNo
            chatName = storeName
        }

        // 打开聊天页面
        ChatActivity.start(this, chatInfo, true)
    }

    /**
     * The observers are attached before the two requests, so the callbacks are in place when the
     * results arrive.
     */
    override fun initData() {
        LifecycleBinder.observe(this, mViewModel.productDetailLive, ::showProductDetail)
        LifecycleBinder.observe(this, mViewModel.collectStateLive, ::showProductCollect)
        LifecycleBinder.observe(this, mViewModel.cancelCollectStateLive, ::cancelShowProductCollect)
        LifecycleBinder.observe(this, mViewModel.cartCountLive, ::showShopCarProductCount)
        // 获取商品详情
        mViewModel.fetchProductDetail(productId)
        mViewModel.queryShopCartProductCount()
    }

    /**
     * The badge is created once and found again by id on later counts. A count of 0 returns early
     * and leaves any existing badge unchanged. Its 18 dp size becomes pixels through the display
     * density, for example 54 px at density 3.0.
     */
    private fun showShopCarProductCount(count: Int) {
        if (count == 0) return
        val badgeView = fl_enter_shopping_cart.findViewById<View>(R.id.product_detail_shop_count_badge)
        if (badgeView == null) {
            val item = BadgeView(fl_enter_shopping_cart.context)
            val min = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                18.0f,
                resources.displayMetrics
            ).toInt()
            item.id = R.id.product_detail_shop_count_badge
            val params = FrameLayout.LayoutParams(min, min)
            params.gravity = Gravity.RIGHT
            item.layoutParams = params
            item.badge.setTextSize(20f)
            item.badge.setText(count.toString())
            fl_enter_shopping_cart.addView(item)
        } else {
            (badgeView as BadgeView).badge.setText(count.toString())
        }
    }

    private fun showProductCollect(result: Boolean) {
        // The box is set from the result, so on failure it returns to the uncollected state, and
        // the toast reports the result.
        cb_product_collect.isChecked = result
        val resultString = if (result) "成功" else "失败"
        Toast.makeText(MyApplication.getContext(), "商品收藏$resultString", Toast.LENGTH_SHORT).show()
    }

    /**
     * The inverse of showProductCollect: a successful cancel unchecks the box, and a failure
     * checks it again.
     */
    private fun cancelShowProductCollect(result: Boolean) {
        cb_product_collect.isChecked = !result
        val resultString = if (result) "成功" else "失败"
        Toast.makeText(MyApplication.getContext(), "取消商品收藏$resultString", Toast.LENGTH_SHORT).show()
    }

    override fun createViewModel(): ProductDetailViewModel {
        return mViewModel
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setStatusBarColor(this, resources.getColor(R.color.page_bg_color), 1)
        StatusBarHelper.setLightMode(this)
        // initVodPlayer creates the player that setupBannerItems later passes to the video binder;
        // if the banner were built before this ran, the binder would get null.
        initClickListeners()
        initWebView()
        initVodPlayer()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.top_left_back -> {
                finish()
            }
            R.id.top_right_more -> {
                showShareDialog()
            }
            R.id.tv_product_evaluation_all -> {
                startActivity(
                    Intent(this, EvaluationListActivity::class.java)
                        .putExtra(INTENT_KEY_PRODUCT_ID, productId)
                )
            }
            R.id.tv_right_now_buy -> {
                showSkuDialog(false)
            }
            R.id.tv_join_shopping_cart -> {
                showSkuDialog(true)
            }
            R.id.iv_enter_shopping_cart -> {
                ShoppingCartActivity.start(this)
            }
            R.id.cb_product_collect -> {
                // By the time the listener runs, the checkbox has already toggled, so isChecked is
                // the new state the user asked for; the observed results confirm or revert it.
                val isChecked = (v as CheckBox).isChecked
                if (isChecked) {
                    mViewModel.shopCollect(productId)
                } else {
                    mViewModel.cancelShopCollect(productId)
                }
            }
            R.id.ll_product_label_list_01, R.id.ll_product_label_list_02, R.id.ll_product_label_list_03 -> {
                showLabelDialog()
            }
            R.id.tv_store_customer, R.id.iv_store_customer -> {
                openCustomerService()
            }
        }
    }

    /**
     * A new dialog is created on each tap and filled only when SKUs exist. showNormal is true from
     * the add-to-cart button and false from buy-now, and the stock falls back to 0 when the
     * product is missing.
     */
    private fun showSkuDialog(showNormal: Boolean) {
        skuOptionDialog =
            SkuOptionDialog(
                this,
                R.style.BottomSheetEdit,
                ::onSelectSKU
            )

        if (skuList?.isNotEmpty() == true) {
            skuOptionDialog?.updateSkus(
                productDetail?.sumStock ?: 0,
                skuList!!,
                showNormal,
                ::optionDialogClick
            )
        }
    }

    /**
     * Adding to the cart also requests a fresh cart count, which the badge observer then shows;
     * buying opens the order page with the chosen SKU, the quantity and the sharer's member id.
     */
    private fun optionDialogClick(addToCart: Boolean, skuId: Int, productCount: Int) {
        if (addToCart) {
            mViewModel.addShopToCar(productCount, skuId)
            mViewModel.queryShopCartProductCount()
        } else {
            SubmitOrderActivity.start(this, skuId, productCount, mShareMemberId)
        }
    }

    /**
     * 处理sku 选择事件
     */
    private fun onSelectSKU(name: String) {

    }

    /**
     * Stops playback and detaches the player's listener, clears the share dialog's listeners and
     * dismisses it, then removes and destroys the web view and drops the reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        vodPlayer?.stopPlay(false)
        vodPlayer?.setVodListener(null)
        shareDialog?.clearPlatformListeners()
        shareDialog?.dismiss()
        if (webView != null) {
            detail_coordinator_layout.removeView(webView)
            webView?.destroy()
            webView = null
        }
    }

    override fun onPause() {
        super.onPause()
        // Auto-play is stopped only when the banner is prepared and currently started.
        if (detail_banner?.let { it.isPrepare() && it.isStart() } == true) {
            detail_banner.stopAutoPlay()
        }
        // Playback pauses unless playState is -1 or 4. When bannerVideoBinder is null both
        // comparisons are true, so pause is still called on the player.
        if (bannerVideoBinder?.playState != -1 &&
            bannerVideoBinder?.playState != 4
        ) {
            vodPlayer?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (detail_banner?.let { it.isPrepare() && !it.isStart() } == true) {
            detail_banner.startAutoPlay()
        }
        // Resumes only when the banner page showing is a VideoBean. If the adapter is not a
        // MultiTypeAdapter or the index is out of range, getOrNull yields null and nothing
        // resumes.
        if (bannerVideoBinder?.playState != -1 &&
            bannerVideoBinder?.playState != 4 &&
            (detail_banner_vp.adapter as? MultiTypeAdapter)?.items
                ?.getOrNull(detail_banner_vp.currentItem) is VideoBean
        ) {
            vodPlayer?.resume()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_product_detail
    }

    /**
     * productDetail is replaced even when info is null, in which case nothing is bound and the
     * dialogs see no product.
     */
    private fun showProductDetail(productDetailWarp: ProductDetailWarpBean) {
        productDetail = productDetailWarp.info
        productDetail?.let {
            bindProductInfo(it)
            bindLabels(it)
            setupBanner(it)
            bindEvaluations(it)
            skuList = it.skuList
            showAttributes(it.attributeList)
            loadDetailHtml(it)
        }
    }

    /**
     * The title shows the total count, but only the first two evaluations fill the two fixed
     * slots. With one evaluation slot 1 is shown and slot 2 is gone; with none both are gone.
     */
    private fun bindEvaluations(product: ProductDetailBean) {
        tv_product_evaluation_title.text = "商品评价（${product.evaluateNum}）"
        val evaluateList = product.evaluateList
        if (evaluateList.isNullOrEmpty()) {
            cl_evaluation_01.visibility = View.GONE
            cl_evaluation_02.visibility = View.GONE
        } else {
            cl_evaluation_01.visibility = View.VISIBLE
            val evaluateBean = evaluateList[0]
            tv_other_user_name_01.text = evaluateBean.memberName
            iv_other_user_face_01.setImageUrl(evaluateBean.imgUrl)
            tv_other_user_content_01.text = evaluateBean.content
            if (evaluateList.size >= 2) {
                val fourEvaluateBean = evaluateList[1]
                cl_evaluation_02.visibility = View.VISIBLE
                tv_other_user_name_02.text = fourEvaluateBean.memberName
                iv_other_user_face_02.setImageUrl(fourEvaluateBean.imgUrl)
                tv_other_user_content_02.text = fourEvaluateBean.content
            } else {
                cl_evaluation_02.visibility = View.GONE
            }
        }
    }

    /**
     * The original price is shown and struck through only when it is non-empty; otherwise the view
     * keeps its layout text.
     */
    private fun bindProductInfo(product: ProductDetailBean) {
        tv_product_price.text = "￥${product.price}"
        tv_product_inventory.text = "剩余${product.sumStock}件"
        tv_product_name.text = product.productName
        cb_product_collect.isChecked = product.isCollect
        if (!TextUtils.isEmpty(product.originalPrice)) {
            tv_product_old_price.text = product.originalPrice
            tv_product_old_price.paint.flags =
                Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }
        // 1上架，0或其他下架
        if (product.publishStatus == 1) {
            // Listed products get white, enabled buy and cart buttons and a hidden off-shelf
            // marker; every other status greys and disables both and shows the marker.
            tv_join_shopping_cart.setTextColor(resources.getColor(R.color.white))
            tv_right_now_buy.setTextColor(resources.getColor(R.color.white))
            tv_join_shopping_cart.isEnabled = true
            tv_right_now_buy.isEnabled = true
            setViewVisible(tv_product_off_shelf, false)
        } else {
            tv_join_shopping_cart.setTextColor(resources.getColor(R.color.product_detail_grey_white_color))
            tv_right_now_buy.setTextColor(resources.getColor(R.color.product_detail_grey_white_color))
            tv_join_shopping_cart.isEnabled = false
            tv_right_now_buy.isEnabled = false
            setViewVisible(tv_product_off_shelf, true)
        }
    }

    /**
     * Labels go round-robin into three columns: indexes 0, 3, 6 go to the first, 1, 4 to the
     * second, and 2, 5 to the third.
     */
    private fun bindLabels(product: ProductDetailBean) {
        product.labelList1?.forEachIndexed { index, item ->
            val createLabelView = createLabelView(this, item.name, item.icon)
            when (index % 3) {
                0 -> {
                    ll_product_label_list_01.addView(createLabelView)
                }
                1 -> {
                    ll_product_label_list_02.addView(createLabelView)
                }
                2 -> {
                    ll_product_label_list_03.addView(createLabelView)
                }
            }
        }
    }

    /**
     * A video page, when present, always comes first, and its cover falls back to the first image
     * or an empty string. A null image list skips the whole banner, even if a video URL exists.
     */
    private fun setupBanner(product: ProductDetailBean) {

        product.imageList?.let {
            val items = mutableListOf<Any>()
            if (!TextUtils.isEmpty(product.videoUrl)) {
                if (!TextUtils.isEmpty(product.videoImg)) {
                    items.add(VideoBean(product.videoUrl, product.videoImg))
                } else {
                    items.add(VideoBean(product.videoUrl, it.firstOrNull() ?: ""))
                }
            }

            for (element in it) {
                items.add(ImageBean(element))
            }
            setupBannerItems(items)
        }
    }

    /**
     * Item 0 of ViewPager2 is its internal RecyclerView, and the cast relies on that to turn off
     * the overscroll glow. The counter starts at "1/n" and the page callback updates it to
     * position + 1.
     */
    private fun setupBannerItems(items: List<Any>) {
        tv_detail_banner_count.text = "1/${items.size}"
        val childAt = detail_banner_vp.getChildAt(0) as RecyclerView
        childAt.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        MultiTypeAdapter().apply {
            bannerVideoBinder = ProductBannerVideoItemBinder(vodPlayer)
            register(VideoBean::class, bannerVideoBinder!!)
            register(ImageBean::class, ProductBannerImageItemBinder())
            detail_banner_vp.adapter = this
            detail_banner_vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    tv_detail_banner_count.text = "${position + 1}/${items.size}"
                    // Pages without video never touch the player; with video, landing on the video
                    // page resumes and leaving it pauses, unless playState is -1 or 4.
                    if (checkContainsVideo(items)) {
                        if (items[position] is VideoBean) {
                            Timber.d("包含视频，当前处于视频，开始播放 ${bannerVideoBinder?.playState}")
                            vodPlayer?.duration
                            if (bannerVideoBinder?.playState != -1 &&
                                bannerVideoBinder?.playState != 4
                            ) {
                                vodPlayer?.resume()
                            }
                        } else {
                            Timber.d("包含视频，当前处于图片，暂停播放 ${bannerVideoBinder?.playState}")
                            if (bannerVideoBinder?.playState != -1 &&
                                bannerVideoBinder?.playState != 4
                            ) {
                                vodPlayer?.pause()
                            }
                        }
                    } else {
                        Timber.d("不包含视频，当前处于图片")
                    }
                }
            })
            // Items are assigned after the binders are registered, since MultiTypeAdapter needs a
            // binder for each item class it shows.
            this.items = items
        }
    }

    /**
     * banner 中是否包含视频
     */
    private fun checkContainsVideo(items: List<Any>): Boolean {
        var containsVideo = false
        run breaking@{
            items.forEach {
                containsVideo = it is VideoBean
                if (containsVideo) {
                    return@breaking
                }
            }
        }
        return containsVideo
    }

    /**
     * A value starting with "http" loads as a page. Anything else is loaded as inline HTML with a
     * null base URL, so relative links have no host to resolve against; an empty value loads an
     * empty URL.
     */
    private fun loadDetailHtml(product: ProductDetailBean) {
        val detailHtml = product.detailHtml
        if (!TextUtils.isEmpty(detailHtml)) {
            if (product.detailHtml?.startsWith("http") == true) {
                webView?.loadUrl(detailHtml)
            } else {
                webView?.loadDataWithBaseURL(null, detailHtml, "text/html", "UTF-8", null)
            }
        } else {
            webView?.loadUrl("")
        }
    }

    /**
     * Settings come from the SuperPlayerGlobalConfig singleton; the cache folder is set only when
     * the external files dir is available, as "txcache" under it.
     */
    private fun initVodPlayer() {
        val globalConfig = SuperPlayerGlobalConfig.getInstance()
        vodPlayConfig = TXVodPlayConfig()
        vodPlayer = TXVodPlayer(this)
        val cacheDir = applicationContext.getExternalFilesDir(null)
        cacheDir?.let {
            vodPlayConfig?.setCacheFolderPath(it.path + "/txcache")
        }
        vodPlayConfig?.setMaxCacheItems(globalConfig.maxCacheItem)
        vodPlayer?.setConfig(vodPlayConfig)
        vodPlayer?.setRenderMode(globalConfig.renderMode)
    }

    /**
     * Both columns are cleared first, so a repeated call does not duplicate rows. Even indexes go
     * left and odd ones right, so [A, B, C] puts A and C on the left and B on the right; each row
     * is the name, a colon, and the value in grey through Html.fromHtml.
     */
    private fun showAttributes(attrs: List<ProductAttributeBean>?) {
        if (attrs.isNullOrEmpty()) {
            setViewVisible(cl_product_standard, false)
        } else {
            setViewVisible(cl_product_standard, true)
            ll_product_standard_left.removeAllViews()
            ll_product_standard_right.removeAllViews()
            attrs.forEachIndexed { index, bean ->
                val sourceAttrString = bean.name + ":" + "<font color='#666666'>${bean.value}</font>"
                val spanned: Spanned = Html.fromHtml(sourceAttrString)
                if (index % 2 == 0) {
                    ll_product_standard_left.addView(
                        createAttributeView(
                            ll_product_standard_left.context,
                            spanned
                        )
                    )
                } else {
                    ll_product_standard_right.addView(
                        createAttributeView(
                            ll_product_standard_right.context,
                            spanned
                        )
                    )
                }
            }
        }
    }

    private fun createAttributeView(context: Context, attr: Spanned): TextView {
        val textView = TextView(context)
        val params =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        params.setMargins(0, DeviceUtils.dpToPxTyped(context.applicationContext, 12F), 0, 0)
        textView.layoutParams = params
        textView.maxLines = 1
        textView.textSize = 14F
        textView.setTextColor(resources.getColor(R.color.title_grey_color))
        textView.text = attr
        return textView
    }

    /**
     * The layout is inflated without a parent, so its params are set here explicitly, with a 5 dp
     * top margin between labels.
     */
    private fun createLabelView(context: Context, label: String, iconUrl: String): View {
        val rootView = layoutInflater.inflate(R.layout.layout_product_label_item, null)
        val params =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        params.setMargins(0, DeviceUtils.dpToPxTyped(context.applicationContext, 5F), 0, 0)
        rootView.layoutParams = params
        val iconView: ImageView = rootView.findViewById(R.id.iv_label_icon)
        iconView.setImageUrl(iconUrl)
        val nameView: TextView = rootView.findViewById(R.id.tv_label_name)
        nameView.text = label
        return rootView
    }

    /**
     * Registered on the app bar in initWebView; its callback ignores every offset.
     */
    private object EmptyOffsetListener : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {

        }
    }
}
