/*
 * Lets the user view and edit their profile. It observes the view model's user info, which fills
 * the form, and its update result, which is shown as a toast. A single onClick sends taps to the
 * pickers for birthday, city and avatar. Each picker stores its choice in the avatarUrl, birthday,
 * province and city fields, and submitUserInfo sends those fields with the trimmed name. The
 * avatar path asks for camera and storage permission, picks a photo (request 200), crops it
 * (request 300), then uploads the crop on the IO dispatcher and keeps the returned URL.
 */
package cn.pelrinia.yoga.ui.mine.setting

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
import app.picker.CityPickerDialog
import app.picker.DatePickerDialog
import cn.pelrinia.yoga.repository.UserInfoRepository
import cn.pelrinia.yoga.ui.mine.main.bean.UserInfoBean
import cn.pelrinia.yoga.ui.mine.reset.ResetPasswordActivity
import app.util.CosUploader
import app.util.getTrimmedText
import app.util.isTextEmpty
import app.util.setImageUrl
import cn.pelrinia.yoga.wheel.bean.CityEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalnebex.architecture.core.ext.observe
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import kotlinx.android.synthetic.main.activity_mine_setting.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import cn.bingoogolapple.baseadapter.BGABaseAdapterUtil
import cn.bingoogolapple.photopicker.imageloader.BGAImage
import cn.bingoogolapple.photopicker.util.BGAPhotoHelper
import cn.bingoogolapple.photopicker.util.BGAPhotoPickerUtil
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import me.yokeyword.fragmentation.SupportHelper

class MineSettingActivity : BaseActivity<MineSettingViewModel>(), View.OnClickListener {

    companion object Launcher {
        /**
         * Does nothing when context is null; otherwise it starts this screen with a plain intent
         * that carries no extras.
         */
        fun start(context: Context?) {
            context?.also {
                val intent = Intent(it, MineSettingActivity::class.java)
                it.startActivity(intent)
            }
        }
    }

    private val userInfoRepository: UserInfoRepository by instance()

    /**
     * Holds the last value sent to showUserInfo. Only its phone is read later, as the first crop
     * argument, so before the first fetch arrives that argument is an empty string.
     */
    private var userInfo: UserInfoBean? = null

    private lateinit var mPhotoHelper: BGAPhotoHelper

    private var cityPicker: CityPickerDialog? = null

    private var datePicker: DatePickerDialog? = null

    /**
     * These are parallel tables filled by loadAddressData: cities[i] holds the children of
     * provinces[i], and districts[i][j] holds the children of cities[i][j].
     */
    private var provinces: List<CityEntity>? = null
    private var cities: ArrayList<List<CityEntity>>? = null
    private var districts: ArrayList<ArrayList<ArrayList<CityEntity>>>? = null

    private val mViewModel: MineSettingViewModel by instance()

    /**
     * Extends the parent container and adds this screen's module, both with allowOverride = false,
     * so a binding that redefines an existing one is rejected instead of replacing it; mViewModel
     * is resolved from here.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein, allowOverride = false)
        import(app.mine.setting.data.module, allowOverride = false)
    }

    override fun getLayoutId(): Int = R.layout.activity_mine_setting

    /**
     * Only hides the soft keyboard from the window's root view, so an open keyboard is closed
     * before a picker or save runs.
     */
    private fun immersiveStatusBar() {
        SupportHelper.hideSoftInput(window.decorView)
    }

    /**
     * The observers are registered before fetchUserInfo, so the fetched value reaches
     * showUserInfo; the address asset is then read and parsed inside this call.
     */
    override fun initData() {
        observe(mViewModel.userInfo, ::showUserInfo)
        observe(mViewModel.updateResult, ::showUpdateUserInfo)
        mViewModel.fetchUserInfo()

        loadAddressData()
    }

    override fun initView(savedInstanceState: Bundle?) {
        QMUIStatusBarHelper.translucent(this, resources.getColor(R.color.white))
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        tv_common_title.text = "设置"
        tv_common_right_title.text = "保存"
        iv_common_back.setOnClickListener(this)
        bt_to_exit.setOnClickListener(this)

        cl_user_face.setOnClickListener(this)
        tv_common_right_title.setOnClickListener(this)
        cl_user_birthday.setOnClickListener(this)
        cl_user_location.setOnClickListener(this)
        cl_user_modify_password.setOnClickListener(this)

        initPhotoHelper()
    }

    private fun initPhotoHelper() {
        // Uses the same "Yoga" folder on external storage as the camera directory that
        // openPhotoPicker gives the picker.
        val takePhotoDir = File(Environment.getExternalStorageDirectory(), "Yoga")
        mPhotoHelper = BGAPhotoHelper(takePhotoDir)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_common_back -> finish()
            R.id.tv_common_right_title -> {
                immersiveStatusBar()
                submitUserInfo()
            }
            R.id.bt_to_exit -> {
                LiveEventBus.get<Any>("EXIT_LOGIN").post("FINISH")
                finish()
            }

            R.id.cl_user_face -> {
                immersiveStatusBar()
                openPhotoPicker()
            }
            R.id.cl_user_birthday -> {
                immersiveStatusBar()
                showDatePicker()
            }
            R.id.cl_user_location -> {
                immersiveStatusBar()
                showCityPicker()
            }

            R.id.cl_user_modify_password -> ResetPasswordActivity.start(this)
        }
    }

    private fun showDatePicker() {
        // The dialog is created on first use and reused after that, so later opens share one
        // instance.
        if (datePicker == null) {
            datePicker = DatePickerDialog(this)
        }

        datePicker?.showDatePicker(::optionDatePickerResult)
    }

    private fun openPhotoPicker() {
        // The runtime request covers both permissions; the rationale continues the request at
        // once, and only the granted callback opens the picker.
        AndPermission.with(this)
            .runtime()
            .permission(permissions)
            .rationale(PermissionRationale.instance)
            .onGranted(object : Action<List<String>> {
                override fun onAction(permissions: List<String>) {
                    val takePhotoDir = File(Environment.getExternalStorageDirectory(), "Yoga")
                    val intent = BGAPhotoPickerActivity.IntentBuilder(this@MineSettingActivity)
                        .cameraFileDir(takePhotoDir)
                        .maxChooseCount(1)
                        .selectedPhotos(null)
                        .pauseOnScroll(false)
                        .build()

                    // Request code 200 marks a picked photo in onActivityResult; the crop step
                    // uses 300.
                    this@MineSettingActivity.startActivityForResult(intent, 200)
                }
            })
            .onDenied(PermissionDeniedHandler.instance)
            .start()
    }

    private fun showCityPicker() {
        if (cityPicker == null) {
            cityPicker = CityPickerDialog(this)
        }

        // 地址数据未加载成功时不弹出选择器
        if (!provinces.isNullOrEmpty() && !cities.isNullOrEmpty()) {
            // Passing null for districts limits the picker to the province and city levels.
            cityPicker?.showCityPicker(provinces, cities, null, ::optionCityPicker)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is ignored, whether the picker or the crop was
        // cancelled.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 200) {
                try {
                    // With maxChooseCount(1), index 0 is the only choice; an empty or missing
                    // result throws and goes to the catch, which shows the crop-not-supported
                    // message.
                    val path = BGAPhotoPickerActivity.getSelectedPhotos(data)[0]
                    // 裁剪图片（拥有了第一步开启相册权限通过的权限）
                    val tempPhoneNumber = userInfo?.phone ?: ""
                    // Asks for a 200 by 200 crop of the chosen photo; the result comes back as
                    // request 300.
                    startActivityForResult(
                        mPhotoHelper.getCropIntent(tempPhoneNumber, path, 200, 200),
                        300
                    )
                } catch (e: Exception) {
                    BGAPhotoPickerUtil.show(R.string.bga_pp_not_support_crop)
                    e.printStackTrace()
                }
            } else if (requestCode == 300) {
                // Shows the cropped file right away, with a placeholder and a 200 dp size, before
                // the upload ends.
                BGAImage.display(iv_user_face, R.mipmap.bga_pp_ic_holder_light, mPhotoHelper.getCropFilePath(), BGABaseAdapterUtil.dp2px(200f))
                val cosUploader = CosUploader(applicationContext)

                // The first block runs the upload on the IO dispatcher; the second block toasts
                // the error message from a failure, and no loading dialog is shown.
                mViewModel.launchGo({
                    withContext(Dispatchers.IO) {
                        cosUploader.uploadFile(mPhotoHelper.getCropFilePath(), "face", ::uploadFileProgress, ::uploadResult)
                    }
                }, {
                    Toast.makeText(MyApplication.getInstance(), it.error.message, Toast.LENGTH_SHORT).show()
                }, isShowDialog = false)
            }
        }
    }

    @WorkerThread
    private fun uploadFileProgress(progress: Long, total: Long) {
        Timber.d(Thread.currentThread().name)
    }

    @WorkerThread
    private fun uploadResult(result: String?) {
        Timber.d(result.toString())
        // A null result becomes an empty string, so a later save sends an empty avatar URL.
        avatarUrl = result ?: ""
    }

    /**
     * Each of these stays empty until its picker or upload sets it, and submitUserInfo sends them
     * as they are.
     */
    private var avatarUrl = ""
    private var birthday = ""
    private var province = ""
    private var city = ""

    private fun loadAddressData() {
        var bis: InputStream? = null
        var baos: ByteArrayOutputStream? = null

        try {
            bis = assets.open("address.json")
            baos = ByteArrayOutputStream()
            // Copies the whole asset into memory in 4 KB chunks until read returns -1; the bytes
            // are then decoded with the platform default charset.
            val buffer = ByteArray(1024 * 4)
            var count = bis.read(buffer)
            while (count != -1) {
                baos.write(buffer, 0, count)
                count = bis.read(buffer)
            }

            val addressJson = String(baos.toByteArray())

            // Json的解析类对象
            provinces = Gson().fromJson<List<CityEntity>>(
                addressJson,
                object : TypeToken<List<CityEntity>>() {

                }.type
            )
            // The starting capacity of 1 only sizes the first allocation; both lists grow by one
            // entry per province.
            cities = ArrayList(1)
            districts = ArrayList(1)

            // For each province, it adds that province's city list to cities and a list of each
            // city's districts to districts, which keeps all three tables index-aligned.
            provinces?.forEachIndexed { _, item ->
                val children2 = ArrayList<CityEntity>()
                val children3 = ArrayList<ArrayList<CityEntity>>()

                item.children.forEachIndexed { _, child ->
                    children2.add(child)
                    // Each city's children must already be an ArrayList, otherwise the cast throws
                    // and the catch below leaves the tables partly built.
                    children3.add(child.children as ArrayList<CityEntity>)
                }

                districts?.add(children3)
                cities?.add(item.children)
            }

            Timber.d(districts.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            bis?.close()
            baos?.close()
        }
    }

    private fun showUserInfo(userInfo: UserInfoBean) {
        this.userInfo = userInfo

        iv_user_face.setImageUrl(userInfo.imgUrl)
        et_user_name.setText(userInfo.name)
        // A sex value of "1" selects the first label; any other value, including null, selects the
        // second.
        tv_user_sex.text = if (userInfo.sex == "1") "男" else "女"
        tv_user_birthday.text = userInfo.birthDate
        tv_user_location.text = "${userInfo.province}-${userInfo.city}"
    }

    private fun submitUserInfo() {
        // An empty name stops the save with a toast, and nothing is sent to the view model.
        val userNameLength = et_user_name.isTextEmpty()
        if (userNameLength) {
            Toast.makeText(MyApplication.getInstance(), "请输入用户昵称", Toast.LENGTH_SHORT).show()
            return
        }

        // The fields that were never picked are sent as empty strings, along with the trimmed
        // nickname.
        mViewModel.updateUserInfo(
            et_user_name.getTrimmedText(),
            avatarUrl, birthday, province, city
        )
    }

    private fun optionDatePickerResult(timestamp: String) {
        // The picker's string is both shown and kept as the birthday to send.
        tv_user_birthday.text = timestamp
        birthday = timestamp
    }

    private fun optionCityPicker(
        provinceIndex: Int, provinceEntity: CityEntity?, cityIndex: Int, cityEntity: CityEntity?,
        districtIndex: Int, districtEntity: CityEntity?,
    ) {
        // When the city is null, the label becomes "province-" and the stored city stays empty;
        // the district arguments are ignored.
        tv_user_location.text = "${provinceEntity?.paramName}-${cityEntity?.paramName ?: ""}"
        province = provinceEntity?.paramName ?: ""
        city = cityEntity?.paramName ?: ""
    }

    private fun showUpdateUserInfo(result: Boolean) {
        // One toast covers both outcomes; only the suffix changes with the result.
        Toast.makeText(
            MyApplication.getInstance(), "更新用户信息${if (result) "成功" else "失败"}",
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun createViewModel(): MineSettingViewModel = mViewModel

    /**
     * These are the two permissions requested before the photo picker opens.
     */
    private val permissions =
        arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")

    private class PermissionRationale : Rationale<List<String>> {

        override fun showRationale(
            context: Context,
            data: List<String>?,
            executor: RequestExecutor,
        ) {
            Toast.makeText(
                MyApplication.getInstance(), "请开起存储空间和相机权限，以正常使用", Toast.LENGTH_SHORT
            ).show()
            // After the toast, the request continues straight to the system prompt without waiting
            // for the user.
            executor.execute()
        }

        companion object {
            /**
             * A single shared instance is reused for every request.
             */
            val instance = PermissionRationale()
        }
    }

    private class PermissionDeniedHandler : Action<List<String>> {

        /**
         * Logs the denied permission names and shows the same toast as the rationale; the picker
         * is not opened.
         */
        override fun onAction(permissions: List<String>) {
            Timber.d(
                "------------onDenied" + java.util.Arrays.toString(
                    permissions.toTypedArray()
                )
            )
            Toast.makeText(
                MyApplication.getInstance(), "请开起存储空间和相机权限，以正常使用", Toast.LENGTH_SHORT
            ).show()
        }

        companion object {
            val instance = PermissionDeniedHandler()
        }
    }
}
