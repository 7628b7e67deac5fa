/*
 * Shows one yoga store's detail screen. It reads a store id from the launching intent and asks the
 * view model for that store, then fills a banner, text fields, a rating bar and two horizontal
 * lists of group and private course schedules. `initView` wires the listeners and adapters.
 * `initData` then subscribes to the view model and sends the request. Tapping a course sends a
 * booking-eligibility query, and the reply comes back with the item's position and type; the
 * activity then re-reads that item from the stored detail to open the appointment screen, or shows
 * a toast. The `storeDetail` field is shared by the display, dial, click and navigation paths, and
 * those actions do nothing until the first detail arrives.
 */
package cn.pelrinia.yoga.ui.yoga.store.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.store.detail.StoreDetailModule
import app.util.DeviceUtils
import app.util.ImageLoader
import app.util.createExtra
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.yoga.appointment.AppointmentTeachActivity
import cn.pelrinia.yoga.ui.yoga.appointment.bean.UpdateItemBean
import cn.pelrinia.yoga.ui.yoga.appointment.detail.AppointmentDetailActivity
import cn.pelrinia.yoga.ui.yoga.store.adapter.StoreCoachListItemViewBinder
import cn.pelrinia.yoga.ui.yoga.store.adapter.StoreCourseListItemViewBinder
import cn.pelrinia.yoga.ui.yoga.store.bean.StoreCourseBean
import cn.pelrinia.yoga.ui.yoga.store.bean.StoreDetailBean
import cn.pelrinia.yoga.widget.DividerItemDecoration
import com.drakeet.multitype.MultiTypeAdapter
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import kotlinx.android.synthetic.main.activity_store_detail.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import com.ms.banner.holder.BannerViewHolder
import com.ms.banner.listener.OnBannerClickListener
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class StoreDetailActivity : BaseActivity<StoreDetailViewModel>(), View.OnClickListener {

    /**
     * Resolved from this activity's `kodein`, which adds `StoreDetailModule` to the parent
     * container.
     */
    private val mViewModel: StoreDetailViewModel by instance()
    /**
     * The key must match the one written by `Launcher.start`; "0" is passed as the fallback value.
     */
    private val storeId: String by createExtra("storeId", "0")
    private val courseAdapter = MultiTypeAdapter()
    private val coachAdapter = MultiTypeAdapter()
    /**
     * Backing lists handed to the adapters as their items; they are cleared and refilled in place
     * on each detail update.
     */
    private var courseList = ArrayList<StoreCourseBean>()
    private var privateCourseList = ArrayList<StoreCourseBean>()
    /**
     * Stays null until `showStoreDetail` first runs, so the phone button and course taps are
     * no-ops before then.
     */
    private var storeDetail: StoreDetailBean? = null

    companion object Launcher {
        /**
         * A null context skips the launch silently.
         */
        fun start(context: Context?, storeId: String) {
            context?.let {
                val intent = Intent(it, StoreDetailActivity::class.java)
                        .putExtra("storeId", storeId)
                it.startActivity(intent)
            }
        }
    }

    /**
     * Built lazily on first access: the parent container is extended, and the store-detail module
     * is imported with overriding disabled.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(StoreDetailModule.module,allowOverride = false)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_store_detail
    }

    override fun initData() {
        // Both observers are registered before `getStoreDetail` is called, so the reply is routed
        // to `showStoreDetail`.
        com.dalnebex.architecture.core.ext.LifecycleBinder.observe(this, mViewModel.storeDetail, ::showStoreDetail)
        com.dalnebex.architecture.core.ext.LifecycleBinder.observe(this, mViewModel.appointment, ::showIsAppointmentResult)
        mViewModel.getStoreDetail(storeId)
    }

    override fun initView(savedInstanceState: Bundle?) {
        QMUIStatusBarHelper.translucent(this, resources.getColor(R.color.white))
        setupTopBarAndListeners()
        setupRecyclerViews()
    }

    private fun setupTopBarAndListeners() {
        iv_store_detail_phone.setOnClickListener(this)
        store_detail_topbar.addLeftImageButton(R.mipmap.ic_white_back_arrow,R.id.store_detail_top_left_back).setOnClickListener(this)
        store_detail_topbar.addRightImageButton(R.mipmap.ic_top_more1,R.id.store_detail_top_right_more).setOnClickListener(this)
        bt_store_to_teach.setOnClickListener(this)
        // Shrinks the phone button as the header expands: at fraction 0.2 it is scaled to 0.8, at
        // 0 it is full size, and from 0.5 upward it is hidden at scale 0.
        store_detail_collapsing_topbar_layout.addOnOffsetUpdateListener { _, offset, expandFraction ->
            val offsetInfo = "offset = $offset; expandFraction = $expandFraction"
            if (expandFraction >= 0.5f){
                iv_store_detail_phone.scaleX = 0.0f
                iv_store_detail_phone.scaleY = 0.0f
            }else{
                iv_store_detail_phone.scaleX = 1.0f - expandFraction
                iv_store_detail_phone.scaleY = 1.0f - expandFraction
            }
        }
    }

    private fun setupRecyclerViews() {
        // Both adapters hold `StoreCourseBean` items and share `onItemClick`, which tells them
        // apart by the clicked view's id rather than by adapter.
        courseAdapter.register(StoreCourseBean::class.java,StoreCourseListItemViewBinder(::onItemClick))
        rv_store_today_appointment_teach.adapter = courseAdapter
        // Adds 10dp of spacing, converted to pixels for this device, between horizontal items.
        rv_store_today_appointment_teach.addItemDecoration(DividerItemDecoration(this, 0, DeviceUtils.dpToPx(applicationContext,10f), 0))
        rv_store_today_appointment_teach.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        coachAdapter.register(StoreCourseBean::class.java,StoreCoachListItemViewBinder(::onItemClick))
        rv_store_today_appointment_coach.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_store_today_appointment_coach.addItemDecoration(DividerItemDecoration(this, 0, DeviceUtils.dpToPx(applicationContext,10f), 0))
        rv_store_today_appointment_coach.adapter = coachAdapter
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.store_detail_top_left_back -> {
                finish()
            }
            R.id.store_detail_top_right_more -> {

            }
            R.id.iv_store_detail_phone -> {
                dialPhone()
            }
            R.id.bt_store_to_teach -> {
                AppointmentTeachActivity.Launcher.start(this)
            }
        }
    }

    /**
     * Does nothing if the detail has not loaded or the phone is null or empty. `ACTION_DIAL` only
     * opens the dialer with the number filled in, so no call permission is used.
     */
    private fun dialPhone() {
        storeDetail?.phone?.apply {
            if (!TextUtils.isEmpty(this)){
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$this"))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        }
    }

    override fun createViewModel(): StoreDetailViewModel = mViewModel

    /**
     * Autoplay is off and clicks go to a no-op listener. The offscreen limit equals the image
     * count, so every page stays created.
     */
    private fun setupBanner(coverImg: List<String>){
        store_detail_banner.setAutoPlay(false)
                .setOnBannerClickListener(BannerNoClickListener())
                .setDelayTime(500)
                .setIndicatorRes(R.mipmap.ic_page_indicator_focused, R.mipmap.ic_page_indicator)
                .setOffscreenPageLimit(coverImg.size)
                .setPages(coverImg, BannerImageLoader())
                .setBannerStyle(6)
                .setIndicatorGravity(Gravity.CENTER)
                .start()
    }

    /**
     * Runs on every detail emission. The banner and each list are replaced only when the new data
     * is non-empty, so an empty list in a later update leaves the previous items on screen.
     */
    private fun showStoreDetail(storeDetail : StoreDetailBean) {
        this.storeDetail = storeDetail
        //banner
        val imageBanners = storeDetail.coverImg
        if (!imageBanners.isNullOrEmpty()){
            setupBanner(imageBanners)
        }
        tv_store_name.text = storeDetail.name
        tv_store_business_hours.text = "营业时间: ${storeDetail.businessHours}"
        tv_store_location.text = storeDetail.address
        // `officeStars` is a string: "4.5" gives 4.5, while null or non-numeric text gives 0.
        detail_store_star_rating_bar.setRating(storeDetail.officeStars?.toFloatOrNull() ?: 0f)
        tv_store_introduction_content.text = storeDetail.detail

        val courseScheduleList = storeDetail.courseScheduleList
        if (!courseScheduleList.isNullOrEmpty()){
            courseList.clear()
            courseList.addAll(courseScheduleList)
            courseAdapter.items = courseList
            courseAdapter.notifyDataSetChanged()
        }
        val privateCourseScheduleList = storeDetail.privateCourseScheduleList
        if (!privateCourseScheduleList.isNullOrEmpty()){
            privateCourseList.clear()
            privateCourseList.addAll(privateCourseScheduleList)
            coachAdapter.items = privateCourseList
            coachAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The position is checked against the lists in `storeDetail`, which are the same contents the
     * adapters show. The type string sent with the query comes back in `UpdateItemBean` and
     * selects the list in `navigateToAppointment`.
     */
    private fun onItemClick(view: View,position: Int) {
        when (view.id){
            R.id.cl_store_course_container -> {
                // This local shadows the `courseList` field.
                val courseList = storeDetail?.courseScheduleList
                if (!courseList.isNullOrEmpty() && courseList.size > position){
                    val courseId = courseList[position].courseId
                    mViewModel.queryIsAppointment(courseId,position,"group")
                }
            }
            R.id.cl_store_coach_container -> {
                val privateCourseList = storeDetail?.privateCourseScheduleList
                if (!privateCourseList.isNullOrEmpty() && privateCourseList.size > position) {
                    val courseId = privateCourseList[position].courseId
                    mViewModel.queryIsAppointment(courseId,position,"private")
                }
            }
        }
    }

    /**
     * A false flag means the user cannot book, and the toast says a membership card for this store
     * is needed. It uses the application instance as its context.
     */
    private fun showIsAppointmentResult(bean : UpdateItemBean) {
        if (bean.flag){
            navigateToAppointment(bean.position,bean.type)
        }else{
            Toast.makeText(MyApplication.instance, "未开通此门店会员卡，请先办理会员卡", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Looks the item up again by position in the current `storeDetail`, because the reply carries
     * only position and type. The size check drops a position that no longer fits, and any type
     * other than "group" or "private" is ignored.
     */
    private fun navigateToAppointment(position: Int, type: String) {
        if ("group" == type){
            val courseScheduleList = storeDetail?.courseScheduleList
            if (!courseScheduleList.isNullOrEmpty() && courseScheduleList.size > position){
                val itemCourse = courseScheduleList[position]
                val courseId = itemCourse.courseId
                val courseScheduleId = itemCourse.courseScheduleId
                AppointmentDetailActivity.Navigator.start(this,type,courseScheduleId,courseId)
            }
        }else if ("private" == type){
            val privateCourseScheduleList = storeDetail?.privateCourseScheduleList
            if (!privateCourseScheduleList.isNullOrEmpty() && privateCourseScheduleList.size > position){
                val itemCourse = privateCourseScheduleList[position]
                val courseId = itemCourse.courseId
                val courseScheduleId = itemCourse.courseScheduleId
                AppointmentDetailActivity.Navigator.start(this,type,courseScheduleId,courseId)
            }
        }
    }

    /**
     * Supplies banner pages: `createView` inflates the page and keeps its image view in
     * `bannerImage`, and `onBind` loads the URL into it.
     */
    private class BannerImageLoader : BannerViewHolder<String> {
        private var bannerImage : QMUIRadiusImageView2? = null
        override fun createView(context: Context, position: Int): View {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_yoga_banner,null)
            bannerImage = view.findViewById(R.id.iv_yoga_banner) as QMUIRadiusImageView2?
            bannerImage?.setCornerRadius(0)
            return view
        }
        override fun onBind(context: Context?, position: Int, data: String?) {
            // A null URL leaves the page without an image.
            if (data != null) {
                ImageLoader.INSTANCE.loadPreview(bannerImage, data)
            }
        }
    }

    /**
     * Installed so that tapping a banner page has no effect.
     */
    private class BannerNoClickListener : OnBannerClickListener<String> {
        override fun onBannerClick(data: MutableList<String>?, position: Int) {
            // banner clicks are ignored
        }
    }
}
