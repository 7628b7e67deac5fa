/*
 * Collects a product evaluation (text, star rating and up to three photos) and sends it through
 * the view model. Photos come from a permission-gated picker, and each one starts uploading in the
 * background as soon as it joins the grid. When an upload finishes, its remote path is recorded
 * only if that photo is still in the grid. uploadedPaths and selectedPhotoPaths hold that shared
 * state, and the delete handler keeps the two in step. Saving joins the recorded paths with
 * commas, and the observed saveResult closes the screen on success.
 */
package cn.pelrinia.yoga.ui.mine.evaluation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Toast
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.repository.UserInfoRepository
import app.util.CosUploader
import app.util.StatusBarHelper
import app.util.createExtra
import app.util.DateUtils
import app.evlavo.di.getModule
import app.util.getTrimmedText
import app.util.isTextEmpty
import app.util.setImageUrl
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor
import java.io.File
import java.util.ArrayList
import java.util.Date
import kotlinx.android.synthetic.main.activity_mine_evaluation.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber
import com.yanzhenjie.permission.AndPermission

class EvlaVoActivity : BaseActivity<EvlaVoViewModel>(),
  View.OnClickListener, BGASortableNinePhotoLayout.Delegate {

  /**
   * Read under the same keys that start() writes. A missing extra falls back to 0 or an empty
   * string.
   */
  private val mItemId: Int by createExtra("itemId", 0)
  private val mProductName: String by createExtra("productName", "")
  private val mProductImg: String by createExtra("productImg", "")

  /**
   * Served by the container built in kodein below, which imports the evaluation module.
   */
  private val mViewModel: EvlaVoViewModel by instance()

  override fun createViewModel(): EvlaVoViewModel = mViewModel

  /**
   * Extends the parent container, so the repository resolves from it while the view model comes
   * from the evaluation module (getModule).
   */
  override val kodein: Kodein = Kodein.lazy {
    extend(parentKodein)
    import(getModule())
  }

  private val mUserInfoRepository: UserInfoRepository by instance()

  /**
   * Remote paths in the order their uploads finished, not in grid order. Photos still uploading
   * are absent, so saving early leaves them out.
   */
  private val selectedPhotoPaths: ArrayList<String> = arrayListOf()

  // Local photo path in the grid -> its uploaded path.
  private val uploadedPaths = HashMap<String, String>()

  private val storagePermissions = arrayOf(
    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"
  )

  companion object {
    // A null context starts nothing.
    fun start(context: Context?, itemId: Int, productName: String, productImg: String) {
      context?.run {
        val intent = Intent(this, EvlaVoActivity::class.java)
        intent.putExtra("itemId", itemId)
        intent.putExtra("productName", productName)
        intent.putExtra("productImg", productImg)
        this.startActivity(intent)
      }
    }
  }

  override fun getLayoutId(): Int = R.layout.activity_mine_evaluation

  override fun initData() {
    bt_to_save.setOnClickListener(this)
    iv_common_back.setOnClickListener(this)
    // This cap of 3 also sets how many more photos pickPhotos lets the user choose. Sorting is
    // off, so grid order stays as photos were added.
    evaluate_nine_photo.setMaxItemCount(3)
    evaluate_nine_photo.setSortable(false)
    evaluate_nine_photo.setDelegate(this)

    // Ties saveResult to this activity's lifecycle and routes each value to showSaveEvaluate.
    com.dalnebex.architecture.core.ext.LifecycleBinder.observe(this, mViewModel.saveResult, ::showSaveEvaluate)
  }

  override fun initView(state: Bundle?) {
    StatusBarHelper.setStatusBarColor(this, resources.getColor(R.color.page_bg_color), 1)
    StatusBarHelper.setLightStatusBar(this)
    tv_common_title.text = "评价"
    cl_mine_evaluate_title.setBackgroundColor(resources.getColor(R.color.page_bg_color))
    iv_product_img.setImageUrl(mProductImg)
    tv_product_name.text = mProductName
  }

  /**
   * A false result is ignored and the screen stays open for another try.
   */
  private fun showSaveEvaluate(b: Boolean) {
    if (b) {
      Toast.makeText(MyApplication.instance, "评价已提交", Toast.LENGTH_SHORT).show()
      finish()
    }
  }

  override fun onClick(v: View) {
    when (v.id) {
      R.id.bt_to_save -> {
        saveEvaluation()
      }
      R.id.iv_common_back -> {
        finish()
      }
    }
  }

  private fun saveEvaluation() {
    val etEvaluationMsg = et_evaluation_msg
    // Only the text is required. The rating is sent as is, even when it is zero.
    if (etEvaluationMsg.isTextEmpty()) {
      Toast.makeText(MyApplication.instance, "请输入评价信息", Toast.LENGTH_SHORT).show()
      return
    }
    // The float rating is truncated, so 3.5 stars is sent as 3.
    val rating = this.evaluate_star_rating_bar.rating
    var pics = StringBuilder()
    // Builds a comma-separated list with no trailing comma: ["a","b"] gives "a,b", and an empty
    // list gives "".
    selectedPhotoPaths.forEachIndexed { i, path ->
      pics.append(path)
      if (i != selectedPhotoPaths.size - 1) {
        pics.append(",")
      }
    }
    mViewModel.saveEvaluateInfo(
      this.mItemId,
      rating.toInt(),
      et_evaluation_msg.getTrimmedText(),
      pics.toString()
    )
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Request 230 is the picker started in pickPhotos. New photos are appended to the grid, then
    // each is uploaded separately.
    if (resultCode == RESULT_OK && requestCode == 230) { // 照片选择结果回调
      val selectedPhotos = BGAPhotoPickerPreviewActivity.getSelectedPhotos(data)
      evaluate_nine_photo.addMoreData(selectedPhotos)
      if (!selectedPhotos.isNullOrEmpty()) {
        selectedPhotos.forEach { path ->
          uploadCardPhoto(path)
        }
      }
    } else if (requestCode == 270) { // 预览照片返回结果回调
      // Replaces the grid contents without checking resultCode and starts no uploads.
      val newPhotos = BGAPhotoPickerPreviewActivity.getSelectedPhotos(data)
      evaluate_nine_photo.setData(newPhotos)
    }
  }

  /**
   * A null path is ignored. Each photo gets its own launchGo call with the loading dialog shown,
   * and the upload runs on the IO dispatcher under a date-stamped (yyyyMMdd) prefix plus the
   * member id.
   */
  private fun uploadCardPhoto(filePath: String?) {
    filePath?.let {
      mViewModel.launchGo(
        block = {
          withContext(Dispatchers.IO) {
            //上传，并更新进度
            uploader.uploadFileWithPrefix(
              filePath,
              "yoga/app/${DateUtils.formatDateWith(Date(), "yyyyMMdd")}",
              mUserInfoRepository.mallMemberId,
              progress = ::uploadFileProgress,
              uploadResult = { result ->
                runOnUiThread {
                  // Keeps only uploads whose photo is still in the grid, keyed by its local path.
                  if (result != null && evaluate_nine_photo.data.contains(it)) {
                    // A photo deleted before its upload finished fails the contains check, so its
                    // remote path is dropped and never sent.
                    uploadedPaths[it] = result
                    uploadResult(result)
                  }
                }
              }
            )
          }
        },
        error = { err ->
          Toast.makeText(MyApplication.instance, err.error.message, Toast.LENGTH_SHORT).show()
        },
        isShowDialog = true
      )
    }
  }

  /**
   * Only logs the current thread name; progress and max are not used.
   */
  @WorkerThread
  private fun uploadFileProgress(progress: Long, max: Long) {
    Timber.d(Thread.currentThread().name)
  }

  /**
   * Created on first use, and one instance is shared by every upload so that onDestroy can cancel
   * them all together.
   */
  private val uploader: CosUploader by lazy { CosUploader(this.applicationContext) }

  override fun onDestroy() {
    super.onDestroy()
    // Cancels uploads still running through the shared uploader once the screen is gone.
    uploader.cancelUploads()
  }

  private fun pickPhotos() {
    AndPermission.with(this)
      .runtime()
      .permission(storagePermissions)
      .rationale(PermissionRationaleHandler)
      .onGranted(object : Action<List<String>> {
        override fun onAction(permissions: List<String>?) {
          // Photos taken with the camera are written to a "Yoga" folder on external storage.
          val takePhotoDir = File(Environment.getExternalStorageDirectory(), "Yoga")
          // Remaining slots are the cap minus photos already shown: with 1 photo in the grid, the
          // picker allows 2 more.
          val photoPickerIntent =
            BGAPhotoPickerActivity.IntentBuilder(this@EvlaVoActivity)
              .cameraFileDir(takePhotoDir)
              .maxChooseCount(evaluate_nine_photo.maxItemCount - evaluate_nine_photo.itemCount)
              .selectedPhotos(null as ArrayList<String>?)// 当前页已选中的图片路径
              .pauseOnScroll(false)
              .build()
          // The result comes back through onActivityResult under the same request code, 230.
          startActivityForResult(photoPickerIntent, 230)
        }
      })
      .onDenied(PermissionDeniedCallback)
      .start()
  }


  /**
   * Singleton object with no reference to the activity, hence the application context for the
   * Toast.
   */
  private object PermissionDeniedCallback : Action<List<String>> {
    override fun onAction(permissions: List<String>) {
      Timber.d("------------onDenied${permissions.toTypedArray().contentToString()}")
      Toast.makeText(MyApplication.instance, "请开起存储空间和相机权限，以正常使用", Toast.LENGTH_SHORT).show()
    }
  }

  private object PermissionRationaleHandler : Rationale<List<String>> {
    override fun showRationale(
      context: Context?,
      permissions: List<String>?,
      executor: RequestExecutor?
    ) {
      Toast.makeText(MyApplication.instance, "请开起存储空间和相机权限，以正常使用", Toast.LENGTH_SHORT).show()
      // Shows the hint, then resumes the permission request at once without waiting for the user.
      executor?.execute()
    }
  }


  /**
   * Runs on the main thread via runOnUiThread in the upload callback, so the list is only touched
   * from that thread.
   */
  @MainThread
  private fun uploadResult(filePath: String?) {
    filePath?.let {
      selectedPhotoPaths.add(it)
    }
  }


  /**
   * Tapping the add cell goes through the permission check before the picker opens.
   */
  override fun onClickAddNinePhotoItem(
    sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
    view: View?,
    position: Int,
    models: ArrayList<String>?
  ) {
    pickPhotos()
  }

  override fun onClickDeleteNinePhotoItem(
    sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
    view: View?,
    position: Int,
    model: String?,
    models: ArrayList<String>?
  ) {
    // The grid item is removed first. The map lookup below uses the local path, so it does not
    // depend on position.
    evaluate_nine_photo.removeItem(position)
    // The list only holds paths whose upload finished, so the uploaded path is looked up by the
    // photo's local path rather than by its position.
    model?.let { uploadedPaths.remove(it) }?.let {
      selectedPhotoPaths.remove(it)
    }
  }

  /**
   * Tapping an existing photo does nothing.
   */
  override fun onClickNinePhotoItem(
    sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
    view: View?,
    position: Int,
    model: String?,
    models: ArrayList<String>?
  ) {
  }

  override fun onNinePhotoItemExchanged(
    sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
    fromPosition: Int,
    toPosition: Int,
    models: ArrayList<String>?
  ) {
  }
}
