/*
 * Shows one ordered item so the user can request after-sale service, collects up to three photos,
 * and submits a description together with the photos' uploaded paths. initData observes the view
 * model's afterSale and applyResult streams and then fetches the item's data by mItemId. Tapping
 * the add cell asks for permissions and opens the picker with request code 230. Each photo it
 * returns is uploaded at once, and the upload callback posts the uploaded path to the UI thread
 * into selectedPhotos and into uploadedPaths, keyed by local path. Deleting a photo removes it
 * from both, and submitting joins selectedPhotos with commas.
 */
package cn.pelrinia.yoga.ui.mine.afterSale

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.WorkerThread
import androidx.appcompat.widget.AppCompatEditText

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import app.afterSale.data.module
import cn.pelrinia.yoga.repository.UserInfoRepository
import cn.pelrinia.yoga.ui.mine.afterSale.bean.AfterSaleBean
import app.util.CosUploader
import app.util.DateUtils
import app.util.StatusBarHelper
import app.util.createExtra
import app.util.getTrimmedText
import app.util.isTextEmpty
import app.util.setImageUrl

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Rationale

import com.dalnebex.architecture.core.ext.LifecycleBinder

import java.io.File
import java.util.ArrayList
import java.util.Arrays
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber

/**
 * 申请售后
 */
class ApplyAfterSaleActivity : BaseActivity<ApplyAfterSaleViewModel>(), View.OnClickListener,
    BGASortableNinePhotoLayout.Delegate {
    override fun getLayoutId(): Int
        = R.layout.activity_apply_after_sale

    /**
     * Extends the parent container and imports module, so the instance() delegates for mViewModel
     * and mUserInfoRepository resolve from here.
     */
    override val kodein = Kodein {
        extend(parentKodein)
        import(module)
    }

    companion object {
        /**
         * Puts itemId in the launch intent. A null context makes the call do nothing.
         */
        fun start3(context: Context?, itemId: Int) {
            context?.run {
                Intent(context, ApplyAfterSaleActivity::class.java).run {
                    putExtra("itemId", itemId)
                    startActivity(this)
                }
            }
        }
    }

    private val mViewModel: ApplyAfterSaleViewModel by instance()
    /**
     * 0 is the fallback when the intent carries no itemId.
     */
    private val mItemId: Int by createExtra("itemId", 0)
    /**
     * Holds uploaded paths in the order their uploads finish, which can differ from the grid's
     * order. It is written only through runOnUiThread.
     */
    val selectedPhotos = arrayListOf<String>()
    // Uploaded path for each local photo path, touched on the UI thread only.
    private val uploadedPaths = hashMapOf<String, String>()

    override fun createViewModel(): ApplyAfterSaleViewModel {
        return mViewModel
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setColor(
            this,
            getResources().getColor(R.color.page_bg_color),
            1
        )
        StatusBarHelper.setLightMode(this)
        findViewById<TextView>(R.id.tv_common_title).text = "申请售后"
        findViewById<View>(R.id.cl_apply_after_sale_title).setBackgroundColor(
            resources.getColor(
                R.color.page_bg_color
            )
        )
        findViewById<ImageView>(R.id.iv_common_back).setOnClickListener(this)
        findViewById<Button>(R.id.bt_to_apply).setOnClickListener(this)
        findViewById<BGASortableNinePhotoLayout>(R.id.after_sale_nine_photo).apply {
            // Caps the grid at three photos. The picker's allowed count is worked out from this
            // cap and the current item count.
            maxItemCount = 3
            setSortable(false)
            setDelegate(this@ApplyAfterSaleActivity)
        }

    }

    override fun initData() {
        // Order details go to showAfterSaleOrder. The submit outcome goes to showApplyAfterSale,
        // which closes the page on success.
        LifecycleBinder.observe(this, mViewModel.afterSale, ::showAfterSaleOrder)
        LifecycleBinder.observe(this, mViewModel.applyResult, ::showApplyAfterSale)

        mViewModel.fetchAfterSaleInfo(mItemId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 230 is the request code requestStoragePermission uses for the picker. The photos are
        // added to the grid first, so their local paths show before each upload starts.
        if (resultCode == Activity.RESULT_OK && requestCode == 230) {
            val photos = BGAPhotoPickerPreviewActivity.getSelectedPhotos(data)
            findViewById<BGASortableNinePhotoLayout>(R.id.after_sale_nine_photo).addMoreData(photos)
            if (!photos.isNullOrEmpty()) {
                for (path in photos) {
                    uploadPhoto(path)
                }
            }
        } else if (requestCode == 270) {
            // This branch ignores resultCode. It replaces the grid contents with the returned list
            // and does not start uploads or change selectedPhotos or uploadedPaths.
            val photos = BGAPhotoPickerPreviewActivity.getSelectedPhotos(data)
            findViewById<BGASortableNinePhotoLayout>(R.id.after_sale_nine_photo).setData(photos)
        }
    }

    // 显示售后订单信息
    private fun showAfterSaleOrder(orderBean: AfterSaleBean) {
        val imgView: QMUIRadiusImageView2 = findViewById(R.id.iv_after_sale_product_img)
        imgView.setImageUrl(orderBean.productPic)
        val tvProductName: TextView = findViewById(R.id.tv_after_sale_product_name)
        tvProductName.text = orderBean.productName
        val tvProductSku: TextView = findViewById(R.id.tv_after_sale_product_sku)
        // The SKU is shown as sp1Value and sp2Value joined by a hyphen, for example "Blue-M".
        tvProductSku.text = orderBean.sp1Value + "-" + orderBean.sp2Value
        val tvProductPrice: TextView = findViewById(R.id.tv_after_sale_product_price)
        tvProductPrice.text = "￥" + orderBean.productPrice

        val tvProductAmountNum: TextView = findViewById(R.id.tv_product_amount_num)
        // The quantity is prefixed with "x", so 2 shows as "x2".
        tvProductAmountNum.text = "x" + orderBean.productQuantity
    }

    override fun onClickDeleteNinePhotoItem(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
        view: View?,
        position: Int,
        model: String?,
        models: java.util.ArrayList<String>?
    ) {
        // Removes the cell by its grid position. The uploaded-path bookkeeping below works by
        // local path instead.
        findViewById<BGASortableNinePhotoLayout>(R.id.after_sale_nine_photo).removeItem(position)

        // selectedPhotos only fills as uploads finish, so the tapped photo may have no uploaded
        // entry yet. Its uploaded path is looked up by local path and removed when present.
        model?.let { uploadedPaths.remove(it) }?.let { this.selectedPhotos.remove(it) }
    }

    override fun onClickAddNinePhotoItem(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
        view: View?,
        position: Int,
        models: ArrayList<String>?
    ) {
        // The picker is not opened here. It opens only from the onGranted callback once the
        // permissions are granted.
        requestStoragePermission()
    }

    override fun onNinePhotoItemExchanged(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
        fromPosition: Int,
        toPosition: Int,
        models: ArrayList<String>?
    ) {
    }

    override fun onClickNinePhotoItem(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
        view: View?,
        position: Int,
        model: String?,
        models: ArrayList<String>?
    ) {
    }

    private fun requestStoragePermission() {
        // Requests storage-write and camera permission together, with the grant, rationale and
        // denial handled by the callbacks below.
        AndPermission.with(this)
            .runtime()
            .permission(permissions)
            .rationale(Rationale<List<String>> { _, _, executor ->
                Toast.makeText(
                    this@ApplyAfterSaleActivity,
                    "请开起存储空间和相机权限，以正常使用",
                    Toast.LENGTH_SHORT
                ).show()
                // Continues the permission request right after the toast, without waiting for the
                // user to confirm.
                executor.execute()
            })
            .onGranted(Action<List<String?>?> {

                // Photos taken with the camera are stored in a "Yoga" folder at the root of
                // external storage.
                val takePhotoDir = File(Environment.getExternalStorageDirectory(), "Yoga")

                val nine_photo = findViewById<BGASortableNinePhotoLayout>(R.id.after_sale_nine_photo)
                // The choose limit is the remaining room in the grid. For example, with 1 photo
                // present the limit is 3 − 1 = 2. No previous selection is passed in.
                val photoPickerIntent = BGAPhotoPickerActivity.IntentBuilder(this@ApplyAfterSaleActivity)
                    .cameraFileDir(takePhotoDir)
                    .maxChooseCount(nine_photo.getMaxItemCount() - nine_photo.getItemCount())
                    .selectedPhotos(null as ArrayList<String>?)
                    .pauseOnScroll(
                        false
                    )
                    .build()

                // The result comes back to onActivityResult with requestCode 230.
                startActivityForResult(photoPickerIntent, 230)
            })
            .onDenied(Action<List<String>> { permissions ->
                Timber.d("------------onDenied${Arrays.toString(permissions.toTypedArray())}")
                // On denial, only a toast is shown and the picker stays closed.
                Toast.makeText(
                    this@ApplyAfterSaleActivity,
                    "请开起存储空间和相机权限，以正常使用",
                    Toast.LENGTH_SHORT
                ).show()
            })
            .start()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_common_back -> {
                finish()
            }
            R.id.bt_to_apply -> {
                submitAfterSale()
            }
        }
    }

    private fun submitAfterSale() {
        val contentStr =
            findViewById<AppCompatEditText>(R.id.et_apply_after_sale_content).isTextEmpty()
        // If isTextEmpty reports true, the user sees a toast and nothing is sent.
        if (contentStr) {
            Toast.makeText(this, "请填写你的评价", Toast.LENGTH_SHORT).show()
            return
        }
        // Joins the uploaded paths with commas and no trailing separator. For example, ["a", "b"]
        // gives "a,b", and an empty list gives an empty string. Photos whose upload has not
        // finished are not included.
        val stringBuilder = StringBuilder()
        selectedPhotos.forEachIndexed { index, s ->
            stringBuilder.append(s)
            if (index != selectedPhotos.size - 1) stringBuilder.append(",")
        }
        // Sends the item id, the trimmed description, the joined paths and a fixed value of 1.
        mViewModel.applyAfterSale(
            mItemId,
            findViewById<AppCompatEditText>(R.id.et_apply_after_sale_content).getTrimmedText(),
            stringBuilder.toString(),
            1
        )
    }

    private fun showApplyAfterSale(result: Boolean) {
        // A false result leaves the page open and shows nothing.
        if (result) {
            Toast.makeText(this, "您的订单已提交申请", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    // 上传文件
    private val mUserInfoRepository: UserInfoRepository by instance<UserInfoRepository>()
    /**
     * Created on first access with the application context. Because onDestroy uses it, it is
     * created at that point even if no upload ran.
     */
    private val uploader: CosUploader by lazy { CosUploader(applicationContext) }
    private val permissions = arrayOf(
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.CAMERA",
    )

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the uploader's pending uploads once the activity is going away.
        uploader.cancelUploads()
    }

    private fun uploadPhoto(path: String?) {
        // Null entries from the picker list are skipped.
        if (path == null) return
        // launchGo runs the first block. Its second block shows the error message in a toast.
        // isShowDialog is true for this call.
        mViewModel.launchGo(
            {
                // The upload runs on the IO dispatcher, not on the main thread.
                withContext(Dispatchers.IO) {
                    // The object prefix is "yoga/app/" followed by the current date formatted as
                    // yyyyMMdd. The current user's id is passed too.
                    uploader.uploadFileWithPrefix(
                        path, "yoga/app/${
                            DateUtils.formatDateWith(
                                Date(),
                                "yyyyMMdd"
                            )
                        }", mUserInfoRepository.userId,
                        this@ApplyAfterSaleActivity::uploadFileProgress,
                        { filePath: String? ->
                            uploadResult(filePath)
                            // The callback is marked as running on a worker thread, so both list
                            // updates are posted to the UI thread. selectedPhotos is updated
                            // first, then the local-to-uploaded mapping that deletion relies on.
                            if (filePath != null) runOnUiThread { uploadedPaths[path] = filePath }
                        }
                    )
                }
            },
            {
                Toast.makeText(this@ApplyAfterSaleActivity, it?.error?.message, Toast.LENGTH_SHORT)
                    .show()
            },
            isShowDialog = true
        )
    }

    @WorkerThread
    private fun uploadFileProgress(current: Long, total: Long) {
        // Only logs the current thread's name. The current and total byte counts are not used.
        Timber.d(Thread.currentThread().name)
    }

    @WorkerThread
    private fun uploadResult(filePath: String?) {
        // A null filePath adds nothing. Otherwise the uploaded path is appended on the UI thread.
        filePath?.apply {
            runOnUiThread { selectedPhotos.add(this) }
        }
    }
}
