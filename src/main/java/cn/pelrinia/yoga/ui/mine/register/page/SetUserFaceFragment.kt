/*
 * Collects a registration avatar and nickname, then hands them on to the next registration step.
 * Tapping the avatar asks for storage and camera permission and opens a single-photo picker. Its
 * result comes back through onActivityResult under request code 200 and is sent to a crop screen
 * under code 300. The crop result is shown in the avatar view and uploaded in the background, and
 * the upload callback stores the returned URL in faceUrl. The Next button writes the trimmed
 * nickname and faceUrl into the activity-scoped RegisterViewModel, then starts
 * CompleteRegisterFragment with the phone number.
 */
package cn.pelrinia.yoga.ui.mine.register.page

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.WorkerThread
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.ViewModelProvider
import app.account.repository.AccountRepository
import app.util.CosUploader
import app.util.createExtra
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseFragment
import cn.pelrinia.yoga.ui.mine.register.RegisterViewModel
import cn.pelrinia.yoga.ui.mine.register.RegisterViewModelFactory
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import cn.bingoogolapple.baseadapter.BGABaseAdapterUtil
import cn.bingoogolapple.photopicker.imageloader.BGAImage
import cn.bingoogolapple.photopicker.util.BGAPhotoHelper
import cn.bingoogolapple.photopicker.util.BGAPhotoPickerUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import java.io.File
import java.util.Arrays
import timber.log.Timber
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

/**
 * Registration step where the user picks and crops an avatar and enters a nickname.
 */
class SetUserFaceFragment : BaseFragment<RegisterViewModel>(), View.OnClickListener {

    /**
     * Builds the fragment with the caller's bundle as arguments, which is where the "phoneNum"
     * extra is read from.
     */
    companion object {
        fun newInstance(bundle: Bundle?): SetUserFaceFragment {
            val userFragment = SetUserFaceFragment()
            userFragment.arguments = bundle
            return userFragment
        }
    }

    /**
     * Inherits every binding from the parent container, so AccountRepository is resolved there.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
    }

    private val mRepository: AccountRepository by instance()
    /**
     * Defaults to an empty string when the arguments hold no "phoneNum"; the value is passed to
     * the crop intent and forwarded to CompleteRegisterFragment.
     */
    private val mPhoneNum: String by createExtra("phoneNum", "")

    /**
     * Both permissions are requested together, because the picker can save camera captures into
     * the external "Yoga" directory.
     */
    private val permissions = arrayOf<String>(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    override fun layoutId(): Int {
        return R.layout.fragment_set_user_face
    }

    lateinit var mViewModel: RegisterViewModel

    /**
     * Stays null until an upload reports a URL, so pressing Next before that stores an empty image
     * path.
     */
    private var faceUrl: String? = null
    /**
     * Assigned in initView and used by both result branches, so it must be set before any picker
     * or crop result arrives.
     */
    private lateinit var mPhotoHelper: BGAPhotoHelper
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        requireView().findViewById<QMUIRadiusImageView2>(R.id.iv_option_user_face)
            .setOnClickListener(this@SetUserFaceFragment)
        requireView().findViewById<ImageView>(R.id.iv_common_back)
            .setOnClickListener(this@SetUserFaceFragment)

        requireView().findViewById<Button>(R.id.bt_user_face_next)
            .setOnClickListener(this@SetUserFaceFragment)

        val saveDir = File(Environment.getExternalStorageDirectory(), "Yoga")
        mPhotoHelper = BGAPhotoHelper(saveDir)

        requireView().findViewById<AppCompatEditText>(R.id.et_nick_name).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The Next button is enabled only while the nickname field holds at least one
            // character, counted before trimming.
            override fun afterTextChanged(s: Editable?) {
                requireView().findViewById<Button>(R.id.bt_user_face_next).run {
                    this.isEnabled = s.toString().length > 0
                    Timber.d(s.toString())
                }
            }

        })


    }

    override fun lazyLoadData() {
        super.lazyLoadData()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            // 200 is the request code the picker is launched with.
            if (requestCode == 200) {
                try {
                    val photos: ArrayList<String?> =
                        BGAPhotoPickerActivity.getSelectedPhotos(data)

                    // Only the first selected photo is cropped, since the picker allows one
                    // choice; the crop screen's result returns under code 300.
                    startActivityForResult(
                        mPhotoHelper.getCropIntent(
                            mPhoneNum,
                            photos[0],
                            200,
                            200
                        ), 300
                    )

                } catch (e: Exception) {
                    // Any failure while reading the selection or building the crop intent shows a
                    // "crop not supported" message instead of crashing.
                    BGAPhotoPickerUtil.show(R.string.bga_pp_not_support_crop)
                    e.printStackTrace()
                }
            } else if (requestCode == 300) {
                // 300 is the crop result: the cropped file is shown in the avatar view with a
                // placeholder, and the same file path is uploaded below.
                val ivHead: QMUIRadiusImageView2 =
                    requireView().findViewById(R.id.iv_option_user_face)
                BGAImage.display(
                    ivHead,
                    R.mipmap.bga_pp_ic_holder_light,
                    mPhotoHelper.getCropFilePath(),
                    BGABaseAdapterUtil.dp2px(200f)
                )


                // Skipped entirely if the fragment has no context, in which case faceUrl keeps its
                // previous value.
                context?.applicationContext?.let {
                    val cosUploader = CosUploader(it)

                    // Upload the cropped avatar off the main thread
                    mViewModel.launchGo(
                        {
                            // The upload runs on the IO dispatcher, so the progress and result
                            // callbacks run off the main thread.
                            withContext(Dispatchers.IO) {
                                cosUploader.uploadFile(
                                    mPhotoHelper.getCropFilePath(),
                                    "face",
                                    { cur, total ->
                                        uploadFileProgress(cur, total)
                                    },
                                    { resultUrl ->
                                        uploadResult(resultUrl)
                                    }
                                )
                            }
                        }, {
                            // Errors from the upload block surface as a short toast; no progress
                            // dialog is shown because isShowDialog is false.
                            Toast.makeText(MyApplication.getInstance(), it.error.message, Toast.LENGTH_SHORT).show()
                        }, isShowDialog = false)
                }

            }
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_option_user_face -> {
                requestPermissionsAndPick()
            }

            R.id.iv_common_back -> {
                pop()
            }

            R.id.bt_user_face_next -> {
                // The nickname is trimmed here, so surrounding spaces never reach the view model.
                mViewModel.nickName
                    .run { value = requireView().findViewById<AppCompatEditText>(R.id.et_nick_name).text.toString().trim() }

                // An empty string stands in when no upload URL has arrived yet.
                mViewModel.imgPath.run { value = faceUrl ?: "" }

                var bundle = Bundle()
                bundle.putString("phoneNum", mPhoneNum)
                start(CompleteRegisterFragment.newInstance(bundle))
            }
        }
    }


    /**
     * The rationale callback only shows a toast and continues the request at once. A denial shows
     * the same toast and opens nothing.
     */
    private fun requestPermissionsAndPick() {
        AndPermission.with(this).runtime().permission(permissions)
            .rationale(Rationale<List<String>> { _, _, executor ->
                Toast.makeText(
                    MyApplication.getInstance(),
                    "请开起存储空间和相机权限，以正常使用",
                    Toast.LENGTH_SHORT
                ).show()
                executor.execute()
            })
            .onGranted(Action<List<String>> {
                val saveDir = File(Environment.getExternalStorageDirectory(), "Yoga")

                // Limits the picker to one photo with no preselection; camera shots go to the same
                // "Yoga" directory the photo helper uses.
                val intent = BGAPhotoPickerActivity.IntentBuilder(activity)
                    .cameraFileDir(saveDir)
                    .maxChooseCount(1)
                    .selectedPhotos(null)
                    .pauseOnScroll(false)
                    .build()
                activity?.startActivityForResult(intent, 200)
            })
            .onDenied(Action<List<String>> {
                Timber.d("------------onDenied" + Arrays.toString(it.toTypedArray()))
                Toast.makeText(
                    MyApplication.getInstance(),
                    "请开起存储空间和相机权限，以正常使用",
                    Toast.LENGTH_SHORT
                ).show()
            })
            .start()
    }

    /**
     * Scoped to the activity, so every registration fragment in that activity shares one
     * RegisterViewModel. The fragment must be attached when this runs, or mViewModel is never
     * assigned before it is returned.
     */
    override fun createViewModel(): RegisterViewModel {
        activity?.let {
            mViewModel = ViewModelProvider(
                it,
                RegisterViewModelFactory(mRepository)
            ).get(RegisterViewModel::class.java)
        }
        return mViewModel
    }


    @WorkerThread
    private fun uploadFileProgress(cur: Long, total: Long) {
        Timber.d(Thread.currentThread().name)
    }


    /**
     * Called from the upload's result callback on the IO thread; it overwrites faceUrl, so a later
     * upload replaces an earlier URL.
     */
    @WorkerThread
    private fun uploadResult(resultUrl: String?) {
        Timber.d(resultUrl.toString())
        faceUrl = resultUrl
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
