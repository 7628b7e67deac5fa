/*
 * Lets the user pick one cover image and one video, uploads each file to cloud storage under a
 * prefix built from "coach" and the phone number passed in at launch, and then submits the two
 * returned URLs through the view model. A tap goes to pickMedia with a request code, and the
 * picker's answer comes back to onActivityResult. From there uploadToCos runs the upload on the IO
 * dispatcher, and its callback onUploadResult stores the URL in coverPath or videoPath and updates
 * the view. Both uploads must finish before submit will call the view model, whose loading flag
 * ends in showCoachFileResult.
 */
package cn.pelrinia.yoga.ui.yoga.coach.upload

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.WorkerThread
import androidx.constraintlayout.widget.ConstraintLayout

import image.glide.GlideImageLoader
import app.coach.evaluation.getModule
import app.util.CosUploader
import app.util.StatusBarHelper
import app.util.createExtra
import app.util.setImageUrl

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseActivity

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.lcw.library.imagepicker.ImagePicker
import com.dalnebex.architecture.core.ext.observe

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber

class CoachUploadActivity : BaseActivity<CoachUploadViewModel>(), View.OnClickListener {

    /**
     * Opens this screen for result with request code 300, so the caller learns through its own
     * onActivityResult when showCoachFileResult sets RESULT_OK. A null context starts nothing.
     */
    companion object Starter {
        fun start(context: Context?, phoneNum: String) {
            context?.run {
                val intent = Intent(context, CoachUploadActivity::class.java)
                    .putExtra("phoneNum", phoneNum)
                (this as Activity).startActivityForResult(intent, 300)
            }
        }
    }

    /**
     * Built on first access, extending the parent container with getModule(); mViewModel is
     * resolved from it.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(getModule())
    }

    private val mViewModel: CoachUploadViewModel by instance()
    private val handler: Handler = Handler()

    /**
     * Phone number supplied by start under the "phoneNum" extra; uploadToCos passes it as part of
     * the storage prefix.
     */
    private val mPhoneNum: String by createExtra("phoneNum", "")

    override fun createViewModel() = mViewModel

    override fun getLayoutId(): Int = R.layout.activity_coach_upload

    private var loadingDialog: MaterialDialog? = null

    /**
     * Despite the names, these hold the remote URLs returned by the upload, not local file paths.
     * They are set only in onUploadResult.
     */
    var coverPath: String? = null
    var videoPath: String? = null


    override fun initData() {
        // The observed value is read as a success flag: true closes the screen with RESULT_OK, and
        // false only shows a toast.
        observe(mViewModel.loading, ::showCoachFileResult)

    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setColor(
            this,
            this.resources.getColor(R.color.white),
            1
        )
        StatusBarHelper.setLightMode(this)

        val tvTitle = findViewById<TextView>(R.id.tv_common_title)
        tvTitle.text = "上传视频"


        initClickListeners()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 1024: cover image, 1020: video file
        if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
            // Only the first selected item is uploaded, matching the picker's setMaxCount(1). A
            // null or empty list starts no upload.
            val images = data?.getStringArrayListExtra("selectItems")
            if (!images.isNullOrEmpty()) {
                val filePath = images[0]
                uploadToCos(filePath, requestCode)

            }
        } else if (requestCode == 1020 && resultCode == Activity.RESULT_OK) {
            val files = data?.getStringArrayListExtra("selectItems")
            if (!files.isNullOrEmpty()) {
                val filePath = files[0]
                uploadToCos(filePath, requestCode)

            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_common_back -> {
                finish()
            }
            R.id.cl_coach_video_face_photo -> {
                pickMedia(true, 1024)
            }
            R.id.cl_option_video_title -> {
                pickMedia(false, 1020)
            }
            R.id.bt_to_save -> {
                submit()
            }
        }

    }

    private fun initClickListeners() {
        findViewById<ImageView>(R.id.iv_common_back).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_coach_video_face_photo).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_option_video_title).setOnClickListener(this)
        findViewById<Button>(R.id.bt_to_save).setOnClickListener(this)
    }


    /**
     * isImage switches the picker between images only and videos only. The request code travels
     * through onActivityResult into onUploadResult to choose the field; for example, tapping the
     * cover area passes (true, 1024), so the URL lands in coverPath.
     */
    private fun pickMedia(isImage: Boolean, requestCode: Int) {
        ImagePicker.getInstance()
            .setTitle("选择上传的图片或视频")
            .showCamera(true)
            .showImage(isImage)
            .showVideo(!isImage)
            .filterGif(false)
            .setMaxCount(1)
            .setSingleType(true)
            .setImageLoader(GlideImageLoader())
            .start(this, requestCode)
    }

    /**
     * The dialog is shown before the coroutine starts. isShowDialog is false because this
     * activity's own loadingDialog covers the wait. On error that dialog is dismissed and the
     * exception message is shown in a toast.
     */
    private fun uploadToCos(filePath: String, code: Int) {
        showLoading()
        val cosHelper = CosUploader(this.applicationContext)
        mViewModel.launchGo({
            withContext(Dispatchers.IO) {
                cosHelper.uploadFileWithPrefix(
                    filePath,
                    "coach",
                    mPhoneNum,
                    ::uploadFileProgress
                ) {
                    // The request code is passed along so the single result callback can tell a
                    // cover upload from a video upload.
                    onUploadResult(it, code)
                }
            }
        }, error = { e ->
            loadingDialog?.dismiss()
            Toast.makeText(
                MyApplication.getInstance(),
                e.error.message,
                Toast.LENGTH_SHORT
            ).show()
        }, isShowDialog = false)
    }

    /**
     * The cover is checked first, so when both are missing only the cover message is shown.
     */
    private fun submit() {
        if (coverPath.isNullOrEmpty()) {
            Toast.makeText(
                MyApplication.getInstance(),
                "请上传视频封面",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (videoPath.isNullOrEmpty()) {
            Toast.makeText(
                MyApplication.getInstance(),
                "请上传视频文件",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // The outcome arrives later through mViewModel.loading, observed in initData.
        mViewModel.uploadCoachImageVideo(coverPath!!, videoPath!!, 2)
    }

    override fun onStop() {
        super.onStop()
        loadingDialog?.dismiss()
    }

    /**
     * The path is written from the upload thread, but views are touched only inside the posts to
     * the main-thread handler. A null or empty url only closes the loading dialog.
     */
    @WorkerThread
    private fun onUploadResult(url: String?, code: Int) {
        Timber.d(url.toString())
        if (!TextUtils.isEmpty(url)) {
            if (code == 1024) {
                coverPath = url
                // The dialog stays up for one extra second after a successful upload before the
                // thumbnail is loaded from the returned URL.
                handler.postDelayed({
                    loadingDialog?.dismiss()
                    findViewById<ImageView>(R.id.iv_video_face_photo).setImageUrl(
                        url
                    )
                }, 1000)
            } else if (code == 1020) {
                videoPath = url
                handler.postDelayed({
                    loadingDialog?.dismiss()
                    findViewById<TextView>(R.id.tv_option_video).text = "视频已上传"
                }, 1000)

            }

        } else {
            // A failed upload leaves coverPath and videoPath unchanged, so submit still blocks
            // until the upload is retried.
            handler.post { loadingDialog?.dismiss() }
        }
    }

    @WorkerThread
    private fun uploadFileProgress(progress: Long, total: Long) {
        Timber.d(Thread.currentThread().name)

    }

    private fun showLoading() {

        // The dialog is built once and reused for later uploads. cancelable(false) keeps the user
        // from dismissing it mid-upload, and lifecycleOwner ties it to this activity.
        if (loadingDialog == null) {
            loadingDialog = MaterialDialog(this)
                .cancelable(false)
                .cornerRadius(8f)
                .customView(R.layout.custom_progress_dialog_view, null, false, true)
                .lifecycleOwner(this)
                .maxWidth(R.dimen.dialog_width)
        }

        loadingDialog?.show()
    }


    /**
     * On failure the screen stays open with both URLs kept, so tapping save again resubmits
     * without uploading the files again.
     */
    private fun showCoachFileResult(success: Boolean) {
        Toast.makeText(
            MyApplication.getInstance(),
            "文件上传${if (success) "成功" else "失败"}",
            Toast.LENGTH_SHORT
        ).show()
        if (success) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }


}
