/*
 * Shows a coach's profile: header fields, three tabbed pages in a ViewPager2 tied to a
 * MagicIndicator tab strip, and an add button shown only when the signed-in user's teacherId
 * matches the coach's. initView builds the pager and tabs. initData observes the ViewModel's
 * LiveData and then asks for the coach detail and the user info. Those two results can arrive in
 * either order, so both handlers re-check the button from the shared coachDetail and userInfo
 * fields. On the photo tab the button picks one image, uploads it to COS and hands the returned
 * key to the ViewModel. On the video tab it opens CoachUploadActivity.
 */
package cn.pelrinia.yoga.ui.yoga.coach.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.WorkerThread
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import app.coach.detail.CoachDetailRepository
import app.coach.detail.module
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseActivity
import image.glide.GlideImageLoader
import cn.pelrinia.yoga.ui.mine.main.bean.UserInfoBean
import cn.pelrinia.yoga.ui.yoga.coach.detail.adapter.CoachDetailPagerAdapter
import cn.pelrinia.yoga.ui.yoga.coach.detail.bean.CoachDetailBean
import cn.pelrinia.yoga.ui.yoga.coach.upload.CoachUploadActivity
import app.util.CosUploader
import app.util.StatusBarHelper
import app.util.createExtra
import cn.pelrinia.yoga.utils.helper.ViewPager2Helper
import app.util.setImageUrl
import app.util.setViewVisible
import cn.pelrinia.yoga.widget.ScaleTransitionPagerTitleView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.qmuiteam.qmui.widget.QMUITopBar

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.dalnebex.architecture.core.ext.observe

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber
import com.lcw.library.imagepicker.ImagePicker

class CoachDetailActivity : BaseActivity<CoachDetailViewModel>(), View.OnClickListener {

    /**
     * A child container that extends the parent one and imports module, so the repository below
     * resolves from it.
     */
    override val kodein = Kodein {
        extend(parentKodein)
        import(module)
    }

    /**
     * Resolved lazily from kodein and used only to build the ViewModel factory.
     */
    private val repository: CoachDetailRepository by instance()

    /**
     * 文件选择
     */
    private fun openFilePicker() {
        // Allows at most one image, with the camera on and videos hidden. Request code 1024 is
        // matched in onActivityResult.
        ImagePicker.getInstance()
            .setTitle("选择上传的图片或视频")
            .showCamera(true)
            .showImage(true)
            .showVideo(false)
            .filterGif(false)
            .setMaxCount(1)
            .setSingleType(true)
            .setImageLoader(GlideImageLoader())
            .start(this, 1024)
    }

    /**
     * List order fixes the page index: 0 album, 1 video, 2 course. onClick tests indexes 0 and 1,
     * and setupPager builds one page Bundle per title.
     */
    private val tabTitles = listOf("相册", "视频", "课程")

    /**
     * Assigned only in createViewModel. Reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: CoachDetailViewModel

    /**
     * Set by updateUploadVisibility. Its phone is the upload file-name prefix and the argument to
     * the video upload page, with an empty string used when it is null.
     */
    var userInfo: UserInfoBean? = null

    /**
     * 加载照片或者视频
     */
    var loadingDialog: MaterialDialog? = null

    /**
     * Built once on first use and then reused. It is non-cancelable, so the user cannot close it
     * mid-upload. It is dismissed after an upload finishes, on upload error and in onStop.
     */
    private fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = MaterialDialog(this).cancelable(false).cornerRadius(8.0F)
                .customView(R.layout.custom_progress_dialog_view, null, false, true)
                .lifecycleOwner(this)
                .maxWidth(cn.pelrinia.yoga.R.dimen.dialog_width)
        }
        loadingDialog?.show()
    }

    /**
     * 简历信息
     */
    private var coachDetail: CoachDetailBean? = null

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * posted blocks run there.
     */
    private val handler: Handler = Handler()

    private fun setupMagicIndicator() {
        val commonNavigator =
            CommonNavigator(this)
        // With adjust mode off, titles take their own width instead of sharing the strip's width
        // evenly.
        commonNavigator.setAdjustMode(false)
        commonNavigator.adapter = object :
            CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitles.size
            }

            // Returns the superclass default unchanged.
            override fun getTitleWeight(context: Context?, index: Int): Float {
                return super.getTitleWeight(context, index)
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView =
                    ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.run {
                    normalColor = resources.getColor(cn.pelrinia.yoga.R.color.title_grey_color)
                    selectedColor = resources.getColor(cn.pelrinia.yoga.R.color.title_black_color)
                    text = tabTitles[index]
                    textSize = 18F
                }
                // Tapping a title moves the pager to that index. The indicator then follows
                // through the binding below.
                simplePagerTitleView.setOnClickListener {
                    findViewById<ViewPager2>(R.id.vp_coach_detail).setCurrentItem(index)
                }

                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator =
                    LinePagerIndicator(context)
                indicator.run {
                    // MODE_EXACTLY draws the underline at the fixed lineWidth set below, not at
                    // the title's width.
                    mode = LinePagerIndicator.MODE_EXACTLY
                    roundRadius = 45.0f
                    setColors(resources.getColor(cn.pelrinia.yoga.R.color.theme_color))
                    lineWidth = 30f
                }
                return indicator
            }
        }
        // The navigator is installed before the bind so that pager scroll events have a navigator
        // to drive.
        findViewById<MagicIndicator>(R.id.coach_detail_magic_indicator).navigator = commonNavigator
        //关联viewPager和MagicIndicator
        ViewPager2Helper.bind(
            findViewById<MagicIndicator>(R.id.coach_detail_magic_indicator),
            findViewById<ViewPager2>(R.id.vp_coach_detail)
        )
    }

    override fun initData() {
        // Observers are registered before the fetches below, so the results are delivered to them.
        observe(mViewModel.coachDetail, ::bindCoachDetail)
        observe(mViewModel.userInfo, this::updateUploadVisibility)
        // 是否上传成功了
        observe(mViewModel.uploadResult) {
            // Uses the application context, so the toast does not depend on this activity staying
            // alive.
            Toast.makeText(
                MyApplication.getInstance(), "文件上传" + if (it) {
                    "成功"
                } else {
                    "失败"
                }, Toast.LENGTH_SHORT
            )
                .show()
            // Only a successful upload tells other listeners to refresh the album.
            if (it) {
                // 通知全局更新
                LiveEventBus.get<Any>("UPDATE_COACH_DETAIL").post("相册")
            }
        }
        // teacherId falls back to an empty string when the extra is absent.
        mViewModel.fetchCoachDetail(teacherId)
        mViewModel.fetchUserInfo()
    }

    /**
     * Delegate keyed by "teacherId", the same key launch writes, with an empty string as the
     * default.
     */
    private val teacherId by createExtra("teacherId", "")

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setupStatusBar(this, 1, findViewById<QMUITopBar>(R.id.coach_detail_topbar))
        this.findViewById<QMUITopBar>(R.id.coach_detail_topbar).run {
            // Both buttons route to onClick, which dispatches by the ids given here.
            addLeftImageButton(R.mipmap.ic_white_back_arrow, R.id.top_left_back).setOnClickListener(this@CoachDetailActivity)
            addRightImageButton(R.mipmap.ic_top_more1, R.id.top_right_more).setOnClickListener(this@CoachDetailActivity)
        }
        findViewById<ImageView>(R.id.iv_add_file).setOnClickListener(this@CoachDetailActivity)
        setupPager()
        setupMagicIndicator()
    }

    /**
     * This is the COS upload callback. Dismissing the dialog and calling the ViewModel are posted
     * to handler with a 1000 ms delay. A null or empty key still dismisses the dialog but skips
     * the ViewModel call.
     */
    @WorkerThread
    private fun onUploadFinished(key: String?) {
        Timber.d(key.toString())
        handler.postDelayed({
            this.loadingDialog?.dismiss()
            if (!TextUtils.isEmpty(key)) {
                mViewModel.uploadCoachImageVideo(key!!, uploadType = 1)
            }
        }, 1000)
    }

    /**
     * 上传文件到cos
     */
    private fun uploadFileToCos(filePath: String) {
        // Shows the activity's own dialog, which is why launchGo is called with isShowDialog =
        // false.
        showLoading()
        val cosUploader =
            CosUploader(applicationContext)
        // The first block performs the upload. The second block runs on failure: it closes the
        // dialog and toasts the error's message.
        mViewModel.launchGo({
            // 这里需要进行切换线程
            withContext(Dispatchers.Main) {
                // Files go under the "coach" folder, named with the user's phone as prefix, or
                // with no prefix before user info arrives.
                cosUploader.uploadFileWithPrefix(filePath, "coach", fileNamePrefix = userInfo?.phone ?: "",
                    progress = ::logThreadName,
                    uploadResult = { this@CoachDetailActivity.onUploadFinished(it) })
            }
        }, {
            loadingDialog?.dismiss()
            Toast.makeText(MyApplication.getInstance(), it.error.message, Toast.LENGTH_SHORT)
                .show()
        }, isShowDialog = false)
    }

    /**
     * Progress callback with two Long values. It only logs which thread it runs on.
     */
    @WorkerThread
    private fun logThreadName(x: Long, y: Long) {
        Timber.d(Thread.currentThread().name)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the picker's request code 1024. The chosen paths come back under "selectItems".
        // Only the first is uploaded, which matches the max count of 1.
        if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
            val uriPath = data?.getStringArrayListExtra("selectItems")
            if (uriPath != null && uriPath.isNotEmpty()) {
                val key = uriPath[0]
                this.uploadFileToCos(key)
            }
        }

        // Any OK result with request code 300 tells listeners to refresh the video page.
        if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            LiveEventBus.get<Any>("UPDATE_COACH_DETAIL").post("视频")
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.top_left_back -> {
                // 关闭页面
                finish()
            }
            R.id.iv_add_file -> {
                val currentItem =
                    findViewById<ViewPager2>(R.id.vp_coach_detail).currentItem
                // The tab index picks the action. Index 2, the course tab, does nothing.
                if (currentItem == 0) {
                    // 上传文件
                    this.openFilePicker()
                } else if (currentItem == 1){
                    CoachUploadActivity.Starter.start(this@CoachDetailActivity, userInfo?.phone?:"")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        // Keeps the dialog from staying open while the activity is stopped. A later
        // onUploadFinished dismisses it again, which has no further effect.
        loadingDialog?.dismiss()
    }

    /**
     * 页面
     */
    val pageArgs: MutableList<Bundle> = mutableListOf()

    private fun setupPager() {
        tabTitles.forEach {
            pageArgs += Bundle().apply {
                putString("title", it)
                putString("teacherId", teacherId)
            }
        }

        findViewById<ViewPager2>(R.id.vp_coach_detail).adapter =
            CoachDetailPagerAdapter(
                pageArgs,
                this
            )
        //避免拖拽到滑动的时候出现过界
        (findViewById<ViewPager2>(R.id.vp_coach_detail).getChildAt(0) as RecyclerView).overScrollMode =
            RecyclerView.OVER_SCROLL_NEVER
    }

    /**
     * The factory passes the repository into the ViewModel, and the result is kept in mViewModel
     * for the observers.
     */
    override fun createViewModel(): CoachDetailViewModel {
        mViewModel = ViewModelProvider(
            this,
            CoachDetailViewModelFactory(
                repository
            )
        ).get(CoachDetailViewModel::class.java)
        return mViewModel
    }

    override fun getLayoutId(): Int = R.layout.activity_coach_detail


    /**
     * Stores the detail and re-runs the button check when user info has already arrived. Gender 1
     * shows the male icon and any other value the female one.
     */
    private fun bindCoachDetail(bean: CoachDetailBean) {
        this.coachDetail = bean
        userInfo?.let { updateUploadVisibility(it) }

        if (bean.gender == 1) {
            findViewById<ImageView>(R.id.iv_coach_gender)
                .setImageResource(cn.pelrinia.yoga.R.mipmap.ic_coach_gender_male)
        } else {
            findViewById<ImageView>(R.id.iv_coach_gender)
                .setImageResource(cn.pelrinia.yoga.R.mipmap.ic_coach_gender_female)
        }
        setImageUrl(findViewById<ImageView>(R.id.iv_coach_detail_top_bg), bean.teacherImag)
        findViewById<TextView>(R.id.tv_coach_name).text = bean.teacherNickName
        findViewById<TextView>(R.id.tv_coach_name_title).text = bean.teacherDescribe
        // An empty or null office name uses INVISIBLE, so the row keeps its space in the layout.
        if (TextUtils.isEmpty(bean.officeName)) {
            findViewById<TextView>(R.id.tv_coach_location).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.tv_coach_location).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_coach_location).text = bean.officeName
        }
    }

    /**
     * The user is stored before the early return, so bindCoachDetail can repeat this check later.
     * If the coach detail or its teacherId is still missing, the button keeps its current
     * visibility. For example, coach "A" with user "A" shows the button, while user "B" hides it.
     */
    private fun updateUploadVisibility(bean: UserInfoBean) {
        this.userInfo = bean
        // 是否是自己的简历
        if (TextUtils.isEmpty(coachDetail?.teacherId ?: "")) {
            return
        }

        if (coachDetail?.teacherId == bean.teacherId) {
            findViewById<ImageView>(R.id.iv_add_file).setViewVisible(true)
        } else {
            findViewById<ImageView>(R.id.iv_add_file).setViewVisible(false)
        }

    }


    companion object {
        /**
         * A null context is ignored. Any other context is cast to Activity, so a non-Activity
         * context throws ClassCastException.
         */
        fun launch(context: Context?, teacherId: String) {
            if (context != null) {
                (context as Activity).startActivity(
                    Intent(context, cn.pelrinia.yoga.ui.yoga.coach.detail.CoachDetailActivity::class.java)
                        .putExtra("teacherId", teacherId)
                )
            }
        }
    }

}
