/*
 * Runs the screen where a host sets up a live room and then either publishes it or goes live.
 * initView binds two view-model streams and calls fetchLiveInfo. The fetched LivePublishBean fills
 * the form and is kept in publishBean and coverUrl; its buttonType decides whether the fields can
 * be edited and what the main button does. A cover is chosen in this order: permission check,
 * photo picker with request 300, onActivityResult, then uploadCardPhoto, whose callback stores
 * coverUrl. A successful publish fetches the room info again so the form and button reflect the
 * new state.
 */
package cn.pelrinia.yoga.ui.yoga.live.publish

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.WorkerThread

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveCreateBean
import cn.pelrinia.yoga.ui.yoga.live.bean.LivePublishBean
import cn.pelrinia.yoga.ui.yoga.live.detail.LiveDetailActivity
import app.live.publish.getModule
import app.util.CosUploader
import app.util.DateUtils
import app.util.ImageLoader
import app.util.StatusBarHelper
import app.util.getTrimmedText
import app.util.isTextEmpty
import app.util.setImageUrl
import app.picker.OptionsPickerDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.Date

import me.yokeyword.fragmentation.SupportHelper

import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

class LivePublishActivity : BaseActivity<LivePublishViewModel>(), View.OnClickListener {

    /**
     * Last room info from the view model; onClick reads its buttonType, so the main button does
     * nothing until the first fetch result arrives.
     */
    private var publishBean: LivePublishBean? = null

    /**
     * Cover address used for publishing; it comes from the fetched room info or from a finished
     * upload, and submitPublish refuses to continue while it is null or empty.
     */
    private var coverUrl: String? = null

    /**
     * Resolved lazily from the kodein container below, which must bind LivePublishViewModel;
     * createViewModel hands this same instance to the base class.
     */
    private val mViewModel: LivePublishViewModel by instance()

    override fun getLayoutId(): Int = R.layout.activity_live_publish


    private val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )

    /**
     * Child container that keeps the parent's bindings and adds those from getModule, the source
     * of the mViewModel binding.
     */
    override val kodein: Kodein = Kodein {
        extend(parentKodein)
        import(getModule())
    }

    companion object {
        /**
         * Does nothing when context is null.
         */
        fun start(context: Context?) {
            context?.startActivity(Intent(context, LivePublishActivity::class.java))
        }
    }

    /**
     * Upload completion callback passed to CosUploader; whatever string it receives, null
     * included, replaces the current cover address.
     */
    @WorkerThread
    private fun uploadResult(result: String?) {
        Timber.d(result.toString())
        coverUrl = result
    }

    /**
     * Offers 31 dates, from today to 30 days ahead, then hours labelled 1 to 24 and minutes
     * labelled 0 to 59, each with a one-character suffix that setRoomTime strips.
     */
    private fun showTimePicker() {
        val dateList = ArrayList<String>()
        val calendar = Calendar.getInstance()
        dateList.add(DateUtils.formatDateWith(Date(), "yyyy-MM-dd"))
        for (i in 1..30) {
            calendar.time = Date()
            // Calendar rolls past month ends, so adding 3 to day 30 of a 31-day month gives day 2
            // of the next month.
            calendar.set(Calendar.DAY_OF_MONTH, calendar[Calendar.DAY_OF_MONTH] + i)
            dateList.add(DateUtils.formatDateWith(calendar.time, "yyyy-MM-dd"))
        }
        val hourList = ArrayList<String>()
        val minuteList = ArrayList<String>()
        for (i in 1..24) {
            hourList.add("${i}时")
        }
        for (i in 0..59) {
            minuteList.add("${i}分")
        }
        val optionsPickerDialog = OptionsPickerDialog<String>(this)
        optionsPickerDialog.showThreeLevelPicker(dateList, hourList, minuteList
        ) { _, date, _, hour, _, minute -> setRoomTime(date, hour, minute) }
    }

    /**
     * 选择封面
     */
    private fun choosePhoto() {
        // Asks for storage and camera together; the rationale shows a toast and then carries on
        // with the request instead of stopping it.
        AndPermission.with(this).runtime().permission(permissions)
            .rationale(Rationale<List<String>> { _, _, executor ->
                Toast.makeText(MyApplication.getInstance(), "请开起存储空间和相机权限，以正常使用",Toast.LENGTH_SHORT).show()
                executor.execute()
            })
            .onGranted(object : Action<List<String>> {
                override fun onAction(strings: List<String>?) {
                    // Camera shots are saved under a "Yoga" folder in external storage; the picker
                    // allows one photo and opens with nothing preselected.
                    val externalCacheDir = File(Environment.getExternalStorageDirectory(), "Yoga")
                    val intent = BGAPhotoPickerActivity.IntentBuilder(this@LivePublishActivity)
                        .cameraFileDir(externalCacheDir)
                        .maxChooseCount(1)
                        .selectedPhotos(null)
                        .pauseOnScroll(false)
                        .build()
                    // Request code 300 must match the check in onActivityResult.
                    startActivityForResult(intent, 300)
                }
            })
            .onDenied(Action<List<String>> { permissions ->
                Timber.d("------------onDenied${Arrays.toString(permissions.toTypedArray())}")
                Toast.makeText(MyApplication.getInstance(), "请开起存储空间和相机权限，以正常使用",Toast.LENGTH_SHORT).show()
            })
            .start()
    }

    /**
     * 提交发布
     */
    private fun submitPublish() {
        // Checks run in order title, time, price, cover; only the first missing item is reported
        // before returning.
        if (findViewById<EditText>(R.id.et_live_room_title).isTextEmpty()) {
            Toast.makeText(MyApplication.getInstance(), "请输入直播标题", Toast.LENGTH_SHORT).show()
            return
        }
        if (findViewById<TextView>(R.id.tv_live_room_time).isTextEmpty()) {
            Toast.makeText(MyApplication.getInstance(), "请选择直播时间", Toast.LENGTH_SHORT).show()
            return
        }
        if (findViewById<EditText>(R.id.et_live_price).isTextEmpty()) {
            Toast.makeText(MyApplication.getInstance(), "请输入直播价格", Toast.LENGTH_SHORT).show()
            return
        }
        if (coverUrl.isNullOrEmpty()) {
            Toast.makeText(MyApplication.getInstance(), "请上传直播封面", Toast.LENGTH_SHORT).show()
            return
        }
        val roomTitle = findViewById<EditText>(R.id.et_live_room_title).getTrimmedText()
        val roomText = findViewById<TextView>(R.id.tv_live_room_time).getTrimmedText()
        val price = findViewById<EditText>(R.id.et_live_price).getTrimmedText()
        // coverUrl is already known to be non-empty here; the fallback only satisfies the type.
        mViewModel.toPublishLive(roomTitle, roomText, price, coverUrl ?: "")
    }

    /**
     * Only hides the soft keyboard for the window's decor view; called at data setup and before
     * each button action.
     */
    fun fitStatusBar() {
        val content = window.decorView
        SupportHelper.hideSoftInput(content)
    }

    override fun initData() {
        fitStatusBar()
    }

    /**
     * Sets up the title and click targets, then binds the create and fetch results to their
     * handlers before starting the fetch.
     */
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setColor(this, resources.getColor(R.color.white), 1)
        StatusBarHelper.setLightMode(this)
        findViewById<TextView>(R.id.tv_common_title).text = "开播设置"
        findViewById<ImageView>(R.id.iv_live_face_photo).setOnClickListener(this)
        findViewById<Button>(R.id.bt_to_live).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_common_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_live_room_time).setOnClickListener(this)
        com.dalnebex.architecture.core.ext.LifecycleBinder.observe(this, mViewModel.createLiveData, ::showLivePublishResult)
        com.dalnebex.architecture.core.ext.LifecycleBinder.observe(this, mViewModel.publishLiveData, ::showLivePublishInfoResult)
        mViewModel.fetchLiveInfo()
    }

    /**
     * Only request 300 with RESULT_OK is handled. The preview is shown at once, but coverUrl keeps
     * its old value until the upload callback runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_OK == resultCode) {
            if (requestCode == 300) {
                val photos = BGAPhotoPickerActivity.getSelectedPhotos(data)
                if (!photos.isNullOrEmpty()) {
                    ImageLoader.INSTANCE.loadRounded(findViewById<ImageView>(R.id.iv_live_face_photo), photos.get(0), 5)
                    uploadCardPhoto(photos.get(0))
                }
            }
        }
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.iv_live_face_photo -> {
                fitStatusBar()
                choosePhoto()
            }
            R.id.bt_to_live -> {
                // 验证buttonType
                fitStatusBar()
                // Types "1" and "2" submit the form. Type "3" opens the live detail screen with
                // the host flag set and closes this one, but only if room number and room id are
                // both present. Any other type does nothing.
                publishBean?.buttonType.let {
                    if ("1" == it || "2"== it) {
                        submitPublish()
                    } else if ("3" == it) {
                        if (!TextUtils.isEmpty(publishBean?.roomNo) && !TextUtils.isEmpty(publishBean?.liveRoomId)) {
                            LiveDetailActivity.start(
                                this@LivePublishActivity,
                                publishBean?.roomNo ?: "",
                                publishBean?.liveRoomId ?: "",
                                true,
                                publishBean?.roomTitle ?: ""
                            )
                            finish()
                        } else {
                            Timber.d("无法开播，roomNo 为空")
                        }
                    }
                }

            }
            R.id.iv_common_back -> finish()
            R.id.tv_live_room_time -> {
                showTimePicker()
            }
        }
    }


    override fun createViewModel(): LivePublishViewModel {
        return mViewModel
    }


    /**
     * 发布成功
     */
    private fun showLivePublishResult(livePublishBean: LiveCreateBean) {
        // Fetches the room info again after a successful create so the fields and button follow
        // the new buttonType.
        Toast.makeText(MyApplication.getInstance(),"直播发布成功", Toast.LENGTH_SHORT).show()
        mViewModel.fetchLiveInfo()
    }

    /**
     * 填充发布直播信息
     */
    private fun showLivePublishInfoResult(livePublishBean: LivePublishBean) {
        // Overwrites every field with server values, replacing anything the user typed but did not
        // submit.
        publishBean = livePublishBean
        coverUrl = publishBean?.imageUrl
        val coverImage = findViewById<ImageView>(R.id.iv_live_face_photo)
        coverImage.setImageUrl(livePublishBean.imageUrl)
        findViewById<EditText>(R.id.et_live_room_title).setText(livePublishBean.roomTitle)
        findViewById<TextView>(R.id.tv_live_room_time).setText(livePublishBean.roomTime)
        findViewById<EditText>(R.id.et_live_price).setText(livePublishBean.roomPrice)
        findViewById<Button>(R.id.bt_to_live).setText(livePublishBean.buttonText)

        // Cover, title, time and price are editable only for button types "1" and "2".
        if ("1" == livePublishBean.buttonType || "2" == livePublishBean.buttonType) {
            findViewById<ImageView>(R.id.iv_live_face_photo).isClickable = true
            findViewById<EditText>(R.id.et_live_room_title).isEnabled = true
            findViewById<TextView>(R.id.tv_live_room_time).isClickable = true
            findViewById<EditText>(R.id.et_live_price).isEnabled = true
        } else {
            findViewById<ImageView>(R.id.iv_live_face_photo).isClickable = false
            findViewById<EditText>(R.id.et_live_room_title).isEnabled = false
            findViewById<TextView>(R.id.tv_live_room_time).isClickable = false
            findViewById<EditText>(R.id.et_live_price).isEnabled = false
        }
        // Only type "4" disables the button; other locked types keep it clickable so onClick can
        // act on them.
        findViewById<Button>(R.id.bt_to_live).isEnabled="4" != livePublishBean.buttonType
    }


    /**
     * A null path is ignored. The upload runs on the IO dispatcher inside the view model's
     * launchGo with a loading dialog, and any error message is shown as a toast.
     */
    private fun uploadCardPhoto(path: String?) {
        if (path == null) return
        val cosHelper = CosUploader(applicationContext)
        mViewModel.launchGo({
            withContext(Dispatchers.IO) {
                // The remote folder is "app/" followed by today's date in yyyyMMdd form.
                cosHelper.uploadFile(path, "app/" + DateUtils.formatDateWith(Date(), "yyyyMMdd"),
                    ::uploadFileProgress, ::uploadResult)
            }
        }, { error ->
            Toast.makeText(MyApplication.getInstance(), error.error.message, Toast.LENGTH_SHORT).show()
        }, isShowDialog = true)
    }

    /**
     * Progress callback for the upload; it only logs the current thread's name and ignores both
     * sizes.
     */
    @WorkerThread
    private fun uploadFileProgress(currentSize: Long, totalSize: Long){
        val thread =  Thread.currentThread()
        val name = thread.name
        Timber.d(name)
    }

    /**
     * 设置时间
     *
     * @param date   日期
     * @param hour   时间
     * @param munite 分钟
     */
    private fun setRoomTime(date: String?, hour: String?, munite: String?) {
        // Drops the last character of each label to get the number, so "9时" gives 9 and "5分" gives
        // 5; a null label leaves 0.
        var index = 0
        if (hour != null) {
            val substring = hour.substring(0, hour.length -1)
            index = substring?.toInt() ?: 0
        }
        var suindex = 0
        if (munite != null) {
            val substring = munite.substring(0, munite.length -1)
            suindex = substring?.toInt() ?: 0
        }
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        // Single-digit fields such as "<date> 9:5" still parse with the HH:mm pattern, and hour 24
        // rolls over to the next day.
        val dateString = "$date $index:$suindex"
        val nowDate = simpleDateFormat.parse(dateString)
        // A chosen time earlier than now is rejected with a toast, and the field keeps its
        // previous text.
        if (nowDate.time < Date().time) {
            Toast.makeText(MyApplication.getInstance(),"选择的时间不能小于当前时间", Toast.LENGTH_SHORT).show()
            return
        }
        // Padding is for display only, so "9时" and "5分" show as "date 09:05". Hour 24 shows as
        // 00 of the next day, matching the parse above.
        val day = DateUtils.formatDateWith(nowDate, "yyyy-MM-dd")
        val hour = if (index % 24 < 10) {
            "0${index % 24}"
        } else {
            (index % 24).toString()
        }
        if (suindex < 10) {
            findViewById<TextView>(R.id.tv_live_room_time).text = "$day $hour:0${munite?.substring(0, munite.length -1)}"
        } else {
            findViewById<TextView>(R.id.tv_live_room_time).text = "$day $hour:${munite?.substring(0, munite.length -1)}"
        }
    }


}
