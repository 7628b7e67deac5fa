/*
 * Runs a coach identity-verification form: the user types a name, phone, ID number and note, and
 * picks four photos, each of which is uploaded as soon as it is chosen. Each photo slot has a
 * fixed request code from 300 to 303. A tap asks for storage and camera permissions, then opens
 * the picker with that code. onActivityResult previews and uploads the chosen image, and the
 * upload callback stores the returned path in the field for that code. submit calls the view model
 * only when all text fields and all four paths are set, and two observers swap the form for a
 * waiting panel.
 */
package cn.pelrinia.yoga.ui.mine.auth

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Toast
import androidx.annotation.WorkerThread
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.repository.UserInfoRepository
import app.quarador.MODULE_TAG
import app.util.CosUploader
import app.util.DateUtils
import app.util.ImageLoader
import cn.pelrinia.yoga.util.PhoneValidator
import app.util.StatusBarHelper
import app.util.getTrimmedText
import app.util.isTextEmpty
import app.util.setViewVisible
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor
import com.dalnebex.architecture.core.ext.observe
import kotlinx.android.synthetic.main.activity_coach_auth.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.yokeyword.fragmentation.SupportHelper
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber
import java.io.File
import java.util.Date

/**
 * @Description: 教练实名认证
 *
 */
class QuaraDorActivity : BaseActivity<QuaraDorViewModel>(), View.OnClickListener {
    companion object {
        /**
         * A null context is ignored without any error, so nothing is launched.
         */
        fun start(context: Context?) {
            context?.let {
                val intent = Intent(context, QuaraDorActivity::class.java)
                context.startActivity(intent)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_coach_auth
    }

    /**
     * Returns the injected instance, so the base class and this activity share one view model,
     * resolved from kodein on first access.
     */
    override fun createViewModel(): QuaraDorViewModel {
        return mViewModel
    }

    /**
     * Both permissions are requested together before any photo pick, and both handlers' messages
     * mention storage and camera.
     */
    private val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
    )

    private val mViewModel: QuaraDorViewModel by instance()

    private val mUserInfoRepository: UserInfoRepository by instance()

    /**
     * Holds the uploaded path for each slot, written only by storePhotoPath. Null means the photo
     * is not yet uploaded, which submit checks before it sends anything.
     */
    private var qualificationPhotoPath: String? = null
    private var avatarPhotoPath: String? = null
    private var idCardFrontPath: String? = null
    private var idCardBackPath: String? = null

    /**
     * The lazy container is built on first access. Neither this module nor the extended parent may
     * override a binding, so a duplicate binding in the MODULE_TAG module fails instead of
     * silently replacing the parent's.
     */
    override val kodein: Kodein = Kodein.lazy(allowSilentOverride = false) {
        extend(parentKodein, allowOverride = false)
        import(MODULE_TAG)
    }


    override fun initData() {
        hideKeyboard()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 沉浸式颜色
        StatusBarHelper.setStatusBarColor(this, resources.getColor(R.color.white), 1)
        StatusBarHelper.setLightStatusBar(this)
        tv_common_title.text = "实名认证"

        iv_coach_qualifications_photo.setOnClickListener(this)
        iv_coach_face_photo.setOnClickListener(this)
        iv_coach_id_card_front_photo.setOnClickListener(this)
        iv_coach_id_card_reverse_photo.setOnClickListener(this)
        bt_to_auth.setOnClickListener(this)
        iv_common_back.setOnClickListener(this)

        // Both observers are registered before isAuthCoach runs below, so the status it reports
        // reaches showQuaraDorStatusResult.
        observe(mViewModel.authSubmitResult) { result ->
            // 提交成功，显示等待面板
            showQuaraDorResult(result)
        }

        observe(mViewModel.isAuthResult) { result ->
            // 认证状态中显示等待面板
            showQuaraDorStatusResult(result)
        }

        mViewModel.isAuthCoach()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful picks are handled. A cancelled picker leaves the previous preview and
        // stored path unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // The request code is the one given to pickPhoto, and it selects both the preview view
            // and the path field. For example, 302 previews into the front ID card view and later
            // fills idCardFrontPath.
            if (requestCode == 300) {
                // 拍照后的选择照片
                val photos = BGAPhotoPickerActivity.getSelectedPhotos(data)
                photos?.let {
                    if (it.isNotEmpty()) {
                        ImageLoader.INSTANCE.loadRounded(iv_coach_qualifications_photo, it[0], 5)
                    }
                }
                // The preview shows the local file, and the same first photo is uploaded. The
                // picker allows only one choice because maxChooseCount is 1.
                uploadCardPhoto(photos!![0], 300)
            } else if (requestCode == 301) {
                // 拍照后的选择照片
                val photos = BGAPhotoPickerActivity.getSelectedPhotos(data)
                photos?.let {
                    if (it.isNotEmpty()) {
                        ImageLoader.INSTANCE.loadRounded(iv_coach_face_photo, it[0], 5)
                    }
                }
                uploadCardPhoto(photos!![0], 301)
            } else if (requestCode == 302) {
                // 拍照后的选择照片
                val photos = BGAPhotoPickerActivity.getSelectedPhotos(data)
                photos?.let {
                    if (it.isNotEmpty()) {
                        ImageLoader.INSTANCE.loadRounded(iv_coach_id_card_front_photo, it[0], 5)
                    }
                }
                uploadCardPhoto(photos!![0], 302)

            } else if (requestCode == 303) {
                // 拍照后的选择照片
                val photos = BGAPhotoPickerActivity.getSelectedPhotos(data)
                photos?.let {
                    if (it.isNotEmpty()) {
                        ImageLoader.INSTANCE.loadRounded(iv_coach_id_card_reverse_photo, it[0], 5)
                    }
                }
                uploadCardPhoto(photos!![0], 303)

            }
        }
    }

    override fun onClick(v: View) {
        // Each photo view maps to the same code that onActivityResult and storePhotoPath switch
        // on, so a change to one mapping must be made in all three places.
        when (v.id) {
            R.id.iv_coach_qualifications_photo -> {
                hideKeyboard()
                pickPhoto(300)
            }
            R.id.iv_coach_face_photo -> {
                hideKeyboard()
                pickPhoto(301)
            }
            R.id.iv_coach_id_card_front_photo -> {
                hideKeyboard()
                pickPhoto(302)
            }

            R.id.iv_coach_id_card_reverse_photo -> {
                hideKeyboard()
                pickPhoto(303)
            }

            R.id.bt_to_auth -> {
                hideKeyboard()
                submit()
            }

            R.id.iv_common_back -> finish()

            else -> {
            }
        }
    }


    fun hideKeyboard() {
        SupportHelper.hideSoftInput(window.decorView)
    }

    /**
     * 显示提交结果（加入等待面板）
     */
    private fun showQuaraDorResult(show: Boolean) {
        // Only true has an effect. False changes nothing, so once the waiting panel is shown it
        // stays until the screen closes.
        if (show) {
            sv_coach_auth_content_container.setViewVisible(!show)
            cl_coach_auth_wait_container.setViewVisible(show)
        }
    }

    /**
     * 显示认证结果（加入等待面板）
     */
    private fun showQuaraDorStatusResult(show: Boolean) {
        // This works like showQuaraDorResult but is driven by the status query rather than by a
        // submission.
        if (show) {
            sv_coach_auth_content_container.setViewVisible(false)
            cl_coach_auth_wait_container.setViewVisible(true)
        }
    }

    /**
     * Called from the upload result callback. It only writes a field and touches no views, and
     * codes outside 300 to 303 are ignored.
     */
    @WorkerThread
    private fun storePhotoPath(path: String?, requestCode: Int) {
        Timber.d(path.toString())
        when (requestCode) {
            300 -> {
                qualificationPhotoPath = path
            }
            301 -> {
                avatarPhotoPath = path
            }
            302 -> {
                idCardFrontPath = path
            }
            303 -> {
                idCardBackPath = path
            }

        }
    }

    private fun pickPhoto(requestCode: Int) {
        AndPermission.with(this).runtime().permission(permissions).rationale(
            PermissionRationaleHandler
        ).onGranted {
            // 启动相册选择
            val cameraPath = File(Environment.getExternalStorageDirectory(), "Yoga")
            val intent =
                BGAPhotoPickerActivity.IntentBuilder(this).cameraFileDir(cameraPath).maxChooseCount(
                    1
                ).selectedPhotos(null).pauseOnScroll(false).build()

            // The request code returns unchanged in onActivityResult, where it picks the slot.
            this@QuaraDorActivity.startActivityForResult(intent, requestCode)
        }.onDenied(PermissionDeniedHandler).start()
    }

    /**
     * 上传图片
     */
    private fun uploadCardPhoto(path: String?, requestCode: Int) {
        // A null path skips the upload, and the slot's stored path stays as it was.
        path?.let {
            val cosUploader = CosUploader(applicationContext)
            // The upload runs on Dispatchers.IO inside the view model's launchGo with the dialog
            // flag set. Any failure reaches the error lambda and is shown as a toast with its
            // message.
            mViewModel.launchGo({
                withContext(Dispatchers.IO) {
                    // The remote prefix is "yoga/app/" plus today's date as eight digits (year,
                    // month, day), and the user id is passed with it. uploadResult captures this
                    // call's requestCode, so uploads for different slots each fill their own
                    // field.
                    cosUploader.uploadFileWithPrefix(
                        it,
                        "yoga/app/" + DateUtils.formatDateWith(Date(), "yyyyMMdd"),
                        mUserInfoRepository.getUserId2(), progress = { progress, total ->
                            uploadFileProgress(progress, total)
                        }, uploadResult = { path ->
                            storePhotoPath(path, requestCode)
                        })
                }
            }, error = { failure ->
                Toast.makeText(
                    MyApplication.getInstance(),
                    failure.error.message,
                    Toast.LENGTH_SHORT
                ).show()
            }, isShowDialog = true)

        }
    }

    @WorkerThread
    private fun uploadFileProgress(progress: Long, total: Long) {
        // Only logs the current thread name. The progress and total values are not used.
        Timber.d(Thread.currentThread().name)
    }

    /**
     * 提交认证资料
     */
    private fun submit() {
        // Checks run in order and stop at the first failure, with a toast naming the missing item.
        // Text fields are checked first, then the photos in slot order.
        if (et_coach_name.isTextEmpty()) {
            Toast.makeText(
                MyApplication.getInstance(), "请输入您的真实姓名", Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (et_coach_phone.isTextEmpty()) {
            Toast.makeText(
                MyApplication.getInstance(), "请输入您的手机号", Toast.LENGTH_SHORT
            ).show()
            return
        }
        // Format is checked only after the emptiness check has passed, and it uses the trimmed
        // phone text.
        if (!PhoneValidator.isValid(et_coach_phone.getTrimmedText())) {
            Toast.makeText(
                MyApplication.getInstance(), "请输入正确的手机号", Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (et_coach_card.isTextEmpty()) {
            Toast.makeText(
                MyApplication.getInstance(), "请输入您的身份证号码", Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (et_coach_mark.isTextEmpty()) {
            Toast.makeText(
                MyApplication.getInstance(), "请输入认证说明", Toast.LENGTH_SHORT
            ).show()
            return
        }
        // The path is set only once an upload has reported a result, so a photo still uploading or
        // one that failed counts as missing here.
        if (qualificationPhotoPath == null) {
            Toast.makeText(
                MyApplication.getInstance(), "请上传教练资格证照片", Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (avatarPhotoPath == null) {
            Toast.makeText(
                MyApplication.getInstance(), "请上传教练头像", Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (idCardFrontPath == null) {
            Toast.makeText(
                MyApplication.getInstance(), "请上传教练身份证正面照片", Toast.LENGTH_SHORT
            ).show()
            return
        }

        if (idCardBackPath == null) {
            Toast.makeText(
                MyApplication.getInstance(), "请上传教练身份证反面照片", Toast.LENGTH_SHORT
            ).show()
            return
        }
        // The name, phone, ID number and note are sent trimmed, followed by the four uploaded
        // paths in slot order: qualification, avatar, ID front, ID back.
        mViewModel.toAuthCoach(
            et_coach_name.getTrimmedText(),
            et_coach_phone.getTrimmedText(),
            0,
            et_coach_card.getTrimmedText(),
            et_coach_mark.getTrimmedText(),
            qualificationPhotoPath ?: "",
            avatarPhotoPath ?: "",
            idCardFrontPath ?: "",
            idCardBackPath ?: ""
        )
    }

    /**
     * Used when the permission library asks for a rationale. It shows a toast and then continues
     * the request.
     */
    private object PermissionRationaleHandler : Rationale<List<String>> {
        /**
         * The request continues right after the toast without waiting for the user, so the system
         * permission prompt follows immediately.
         */
        override fun showRationale(context: Context?, t: List<String>?, executor: RequestExecutor) {
            Toast.makeText(
                MyApplication.getInstance(),
                "请开起存储空间和相机权限，以正常使用",
                Toast.LENGTH_SHORT
            ).show()
            executor.execute()
        }
    }

    /**
     * On denial the picker is never opened. This handler only logs the denied list and shows a
     * toast, so the user must tap the slot again to retry.
     */
    private object PermissionDeniedHandler : Action<List<String>> {
        override fun onAction(permissions: List<String>) {
            Timber.d("------------onDenied${permissions.toTypedArray().contentToString()}")
            Toast.makeText(
                MyApplication.getInstance(),
                "请开起存储空间和相机权限，以正常使用",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

}
