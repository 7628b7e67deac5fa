/*
 * Shows one course's details and lets the user buy, share, bookmark and watch it. onResume asks
 * the view model for the course by the id in the intent. The courseDetail observer then fills the
 * header and keeps the bean, which the learn button and the share dialog read later. The bean's
 * buttonType decides between two lists: a vertical list of sections for an owned course, or a
 * horizontal strip of action images otherwise. Bookmark and unbookmark results come back as
 * booleans and are shown as toasts. The embedded player follows the activity lifecycle, and play
 * mode 3 is handled differently at pause, resume and destroy.
 */
package cn.pelrinia.yoga.ui.yoga.course.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.yoga.course.buy.CourseBuyActivity
import cn.pelrinia.yoga.ui.yoga.course.detail.bean.CourseDetailBean
import cn.pelrinia.yoga.ui.yoga.course.detail.bean.SectionBean
import cn.pelrinia.yoga.widget.DividerItemDecoration
import cn.pelrinia.yoga.widget.ShareDialog

import com.drakeet.multitype.MultiTypeAdapter
import com.tencent.liteav.demo.play.SuperPlayerModel

import app.settings.AppPrefs
import app.yoga.course.detail.adapter.CourseActionAdapter
import app.yoga.course.detail.adapter.CourseDetailAdapter
import app.course.detail.di.CourseDetailModule
import app.util.DeviceUtils
import app.util.createExtra
import app.util.setImageUrl
import app.util.StatusBarHelper
import app.util.setViewVisible

import com.dalnebex.architecture.core.ext.observe

import kotlinx.android.synthetic.main.activity_course_detail.*

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

import timber.log.Timber

/**
 * One onClick handles the back and share top-bar buttons, the learn button and the collect
 * checkbox, telling them apart by view id.
 */
class CourseDetailActivity : BaseActivity<CourseDetailViewModel>(), View.OnClickListener {

    /**
     * Resolved from the kodein container declared below, and handed to the base class through
     * createViewModel so both use the same instance.
     */
    private val mViewModel: CourseDetailViewModel by instance()
    private val mUserInfoRepository: AppPrefs by instance()

    /**
     * Read from the "courseId" intent extra and may be null; then onResume never requests details,
     * and buy and collect calls send an empty string.
     */
    private val mCourseId by createExtra<String?>("courseId")
    /**
     * Defaults to an empty string when the extra is missing, and is only passed on to the buy
     * screen.
     */
    private val mShareMemberId by createExtra("shareMemberId", "")

    /**
     * Extends the parent container with CourseDetailModule; the instance() delegates above are
     * resolved from it.
     */
    override val kodein = Kodein.invoke {
        extend(parentKodein)
        import(CourseDetailModule)
    }

    /**
     * Holds String items from actionImgs, while detailAdapter holds SectionBean items from
     * sectionList.
     */
    val actionAdapter = MultiTypeAdapter()
    val detailAdapter = MultiTypeAdapter()
    private lateinit var shareDialog: ShareDialog
    /**
     * Last bean received from the view model; while it is null the learn button does nothing and
     * sharing uses an empty title and image.
     */
    private var courseDetail: CourseDetailBean? = null

    override fun getLayoutId(): Int = R.layout.activity_course_detail

    override fun createViewModel(): CourseDetailViewModel = mViewModel

    override fun initData() {
        detailAdapter.register(SectionBean::class.java, CourseDetailAdapter(::onDetailItemClick))
        rv_course_detail_list.adapter = detailAdapter
        rv_course_detail_list.addItemDecoration(
            DividerItemDecoration(
                this,
                1,
                DeviceUtils.dpToPx(applicationContext, 10F),
                0
            )
        )
        rv_course_detail_list.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )

        // Only String is registered, so actionImgs must hold strings; clicks reach
        // onActionItemClick, which has an empty body.
        actionAdapter.register(String::class.java, CourseActionAdapter(::onActionItemClick))
        rv_course_detail_action.adapter = actionAdapter
        rv_course_detail_action.addItemDecoration(
            DividerItemDecoration(
                this,
                0,
                DeviceUtils.dpToPx(applicationContext, 10F),
                0
            )
        )
        rv_course_detail_action.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setupStatusBar(this, 1, course_detail_topbar)
        course_detail_topbar.addLeftImageButton(R.mipmap.ic_white_back_arrow, R.id.store_detail_top_left_back).setOnClickListener(this)
        course_detail_topbar.addRightImageButton(R.mipmap.ic_course_share, R.id.store_detail_top_right_more).setOnClickListener(this)
        bt_course_to_learn.setOnClickListener(this)
        cb_course_collect.setOnClickListener(this)
        // Each observer maps one view-model stream to one method: the details to showCourseDetail,
        // and the collect and cancel results to their toasts.
        observe(mViewModel.courseDetail, ::showCourseDetail)
        observe(mViewModel.collectState, ::showLorviZo)
        observe(mViewModel.cancelState, ::showCancelLorviZo)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.store_detail_top_left_back -> finish()
            R.id.store_detail_top_right_more -> shareCourse()
            R.id.bt_course_to_learn -> {
                // Copied into a local val so the null check allows a smart cast on the mutable
                // field.
                val detail = courseDetail
                if (detail != null) {
                    val buttonType = detail.buttonType
                    // Uses the same buttonType codes as showCourseDetail: "2" only shows a toast
                    // that the course is already bought, "1" opens the buy screen, and any other
                    // value shows an error toast.
                    if ("2" == buttonType) {
                        Toast.makeText(this, "已购买", Toast.LENGTH_SHORT).show()
                    } else if ("1" == buttonType) {
                        CourseBuyActivity.launch(this, mCourseId.orEmpty(), mShareMemberId)
                    } else {
                        Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            R.id.cb_course_collect -> {
                Timber.d("cb_course_collect:${cb_course_collect.isChecked}")
                // The CheckBox has already toggled when onClick runs, so isChecked is the new
                // state. Checked sends a collect request, unchecked a cancel. The box is not reset
                // here, and the outcome is shown only by the toast from showLorviZo or
                // showCancelLorviZo.
                if ((v as CheckBox).isChecked) {
                    //提醒 点击收藏
                    mViewModel.lorviZo(mCourseId.orEmpty())
                } else {
                    //提醒 取消收藏
                    mViewModel.cancelLorviZo(mCourseId.orEmpty())
                }
            }
        }
    }

    /**
     * The share dialog exists only if shareCourse ran, hence the isInitialized check; the player
     * is always released, but reset is skipped in play mode 3.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::shareDialog.isInitialized) {
            shareDialog.clearPlatformListeners()
            shareDialog.dismiss()
        }
        super_play_view.release()
        if (super_play_view.playMode != 3) {
            super_play_view.resetPlayer()
        }
    }

    override fun onPause() {
        super.onPause()
        if (super_play_view.playMode != 3) {
            super_play_view.onPause()
        }
    }

    /**
     * Details are reloaded on every resume, so coming back from the buy screen refreshes
     * buttonType and the lists.
     */
    override fun onResume() {
        super.onResume()
        mCourseId?.let { mViewModel.getCourseDetail(it) }
        // Only a player in play state 1 is resumed, and if it is in mode 3 it is asked to switch
        // to mode 1.
        if (super_play_view.playState == 1) {
            super_play_view.onResume()
            if (super_play_view.playMode == 3) {
                super_play_view.requestPlayMode(1)
            }
        }
    }

    private fun showCourseDetail(detail: CourseDetailBean) {
        courseDetail = detail
        // Setting isChecked in code does not fire the OnClickListener, so syncing the box with the
        // server does not send a collect or cancel request.
        cb_course_collect.isChecked = detail.isCollect
        iv_course_detail_top_bg setImageUrl detail.imgUrl
        tv_course_detail_vip_mark setViewVisible (detail.level == "1")
        tv_course_detail_name.text = detail.name
        // Example: a difficulty text "初级", timeLength 30 and orderNum 120 give "初级 · 30分钟 ·
        // 120人已购买".
        tv_course_detail_introduction.text = "${detail.courseDifficultyDescribe} · ${detail.timeLength}分钟 · ${detail.orderNum}人已购买"
        tv_course_detail_lesson.text = detail.sectionNum.toString()
        tv_course_detail_difficulty_level.text = detail.courseDifficulty
        tv_course_detail_calories.text = detail.consume
        iv_course_detail_coach_photo setImageUrl (detail.teacherImag)
        tv_course_detail_coach_name.text = detail.teacherNickName
        tv_course_detail_coach_name_title.text = detail.teacherDescribe
        tv_course_detail_introduction_content.text = detail.introduction
        tv_course_detail_practice_suggest_content.text = detail.propose
        bt_course_to_learn.text = detail.buttonText
        // "2" shows the owned container and the section list; "1" and every other value show the
        // not-owned container and the action strip.
        when (detail.buttonType) {
            "2" -> {
                course_detail_not_owned_container.visibility = View.GONE
                course_detail_own_container.visibility = View.VISIBLE
                updateSectionList(detail)
            }
            "1" -> {
                course_detail_not_owned_container.visibility = View.VISIBLE
                course_detail_own_container.visibility = View.GONE
                updateActionList(detail)
            }
            else -> {
                course_detail_not_owned_container.visibility = View.VISIBLE
                course_detail_own_container.visibility = View.GONE
                updateActionList(detail)
            }
        }
        Timber.d("cb_course_collect:${cb_course_collect.isChecked}")

    }

    /**
     * A null or empty sectionList leaves the adapter's earlier items in place instead of clearing
     * them.
     */
    private fun updateSectionList(detail: CourseDetailBean) {
        if (detail.sectionList != null && detail.sectionList.isNotEmpty()) {
            detailAdapter.items = detail.sectionList
            detailAdapter.notifyDataSetChanged()
        }
    }

    /**
     * As with sections, a null or empty actionImgs keeps whatever the strip showed before.
     */
    private fun updateActionList(detail: CourseDetailBean) {
        if (detail.actionImgs != null && detail.actionImgs.isNotEmpty()) {
            actionAdapter.items = detail.actionImgs
            actionAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Ignores position -1 and out-of-range positions. The cast relies on SectionBean being the
     * only type registered on detailAdapter. A section with an empty videoUrl is ignored; any
     * other section shows the player and starts playing its video with its title.
     */
    private fun onDetailItemClick(position: Int) {
        val items = detailAdapter.items
        if (position == -1 || items.size <= position) return
        val item = items[position] as SectionBean
        if (!TextUtils.isEmpty(item.videoUrl)) {
            //播放
            super_play_view setViewVisible true
            val model = SuperPlayerModel()
            model.title = item.title
            model.url = item.videoUrl
            super_play_view.playWithModel(model)
        }
    }

    private fun onActionItemClick(position: Int) {

    }

    /**
     * The dialog is created on the first share and reused after that; onDestroy clears its
     * listeners and dismisses it.
     */
    private fun shareCourse() {
        if (!::shareDialog.isInitialized) {
            shareDialog = ShareDialog(this, R.style.BottomSheetEdit)
        }
        val userId = mUserInfoRepository.userId
        // The course id and the stored user id are put straight into the query string without
        // encoding.
        val url =
            "https://api.share.example/app_static/share/index.html?pageType=3&courseId=$mCourseId&userId=$userId"
        val shareImage = courseDetail?.imgUrl.orEmpty()
        if (::shareDialog.isInitialized) {
            shareDialog.showShare(url, "分享课程", courseDetail?.name.orEmpty(), shareImage)
        }
    }

    /**
     * Called with the collect result; the toast says whether the bookmark succeeded or failed.
     */
    private fun showLorviZo(collectSuccess: Boolean) {
        val result = if (collectSuccess) {
            "成功"
        } else {
            "失败"
        }
        Toast.makeText(this, "课程收藏$result", Toast.LENGTH_SHORT).show();
    }

    /**
     * Called with the cancel result; the toast says whether removing the bookmark succeeded or
     * failed.
     */
    private fun showCancelLorviZo(cancelSuccess: Boolean) {
        val result = if (cancelSuccess) {
            "成功"
        } else {
            "失败"
        }
        Toast.makeText(this, "课程取消收藏$result", Toast.LENGTH_SHORT).show();
    }

    /**
     * The extra keys must match the names read by createExtra above; a null context means nothing
     * is started.
     */
    companion object Launcher {
        fun start(context: Context?, courseId: String, shareMemberId: String = ""){
            if (context != null) {
                val intent = Intent(context, CourseDetailActivity::class.java)
                    .putExtra("courseId", courseId)
                    .putExtra("shareMemberId", shareMemberId)
                context.startActivity(intent)
            }
        }
    }
}
