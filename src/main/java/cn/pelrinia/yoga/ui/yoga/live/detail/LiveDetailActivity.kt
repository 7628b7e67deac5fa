/*
 * Hosts a live room screen. It reads the room number, room id, creator flag and title from the
 * launching intent, checks camera, audio, phone-state and storage permissions, then asks the view
 * model for a sign and logs into an MLVBLiveRoom with it. A successful login puts a
 * LiveRoomChatFragment into the container, and a failed login posts a retry that fetches a fresh
 * sign. Room events arrive on the inner listener, which keeps the audience count and forwards most
 * events to that fragment only while it is visible. View model LiveData drives the anchor header
 * and the follow toggle, and the room object is logged out and released in onDestroy.
 */
package cn.pelrinia.yoga.ui.yoga.live.detail

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import app.settings.AppPrefs
import app.util.StatusBarHelper
import app.util.createExtra
import app.util.setImageUrl
import app.util.setViewVisible

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveDetailBean
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveSignBean
import cn.pelrinia.yoga.ui.yoga.live.detail.roomutil.commondef.AnchorInfo
import cn.pelrinia.yoga.ui.yoga.live.detail.roomutil.commondef.AudienceInfo
import cn.pelrinia.yoga.ui.yoga.live.detail.roomutil.commondef.LoginInfo
import cn.pelrinia.yoga.ui.yoga.live.detail.roomutil.commondef.RoomInfo
import cn.pelrinia.yoga.ui.yoga.live.detail.roomutil.misc.AndroidPermissions

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

import com.dalnebex.architecture.core.ext.LifecycleBinder.observe as bind

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.delay

import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber

/**
 * 直播活动室
 */
class LiveDetailActivity : BaseActivity<LiveDetailViewModel>(), LiveRoomActivityInterface, View.OnClickListener {

    /**
     * Request code used when doChecking asks for the four permissions.
     */
    private val PERMISSIONS_REQUEST_CODE = 1

    /**
     * Resolved from this activity's kodein on first access, so liveDetailKodeinModule or the
     * parent must bind LiveDetailViewModel; createViewModel hands this same instance to
     * BaseActivity.
     */
    private val mViewModel by instance<LiveDetailViewModel>()

    /**
     * Source of the user id, name and avatar used for the login info and returned by getSelfUserID
     * and getSelfUserName.
     */
    internal val mUserInfoRepository by instance<AppPrefs>()

    /**
     * Created in initView and cleared in onDestroy; every use goes through ?., so calls made
     * before creation or after destroy are skipped.
     */
    private var liveRoom: MLVBLiveRoom? = null

    /**
     * Local audience counter: seeded from visitNum in showLiveDetailInfo, then moved by one per
     * enter or exit event. E.g. visitNum 5, then two enters and one exit show 6; the next
     * fetchLiveInfo resets it to the server value.
     */
    var mAudienceCount: Int = 0

    /**
     * Latest detail from the view model; onClick does nothing while it is null.
     */
    var mLiveDetailBean: LiveDetailBean? = null

    var mPermissions: AndroidPermissions? = null      //权限申请

    override fun getLayoutId(): Int
        = R.layout.activity_live_detail

    /**
     * Extra keys here must match the ones written by start in the companion; a missing extra falls
     * back to "" or false.
     */
    internal val mRoomNo: String by createExtra("roomNo", "")

    /**
     * Sent with every status, room and info request to identify this live on the server.
     */
    private val mLiveRoomId: String by createExtra("liveRoomId", "")

    /**
     * True when this user opened the room as its anchor; it hides the follow label and makes room
     * destruction report an anchor exit.
     */
    internal val mIsCreateRoom: Boolean by createExtra("isCreateRoom", false)

    internal val mTitle: String by createExtra("title", "")

    /**
     * Bound to the looper of the thread that builds the activity; log lines, log visibility and
     * login retries are posted through it.
     */
    val uiHandler = Handler()

    /**
     * Lazy, so the module is only assembled when the first instance delegate is read.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(liveDetailKodeinModule)
    }

    override fun createViewModel(): LiveDetailViewModel {
        return mViewModel
    }

    /**
     * Starts or restarts the login chain: the sign arrives on liveSignData, whose observer calls
     * getLiveSign.
     */
    internal fun initializeLiveRoom() {
        mViewModel.fetchLiveSign(mUserInfoRepository.userId2)
    }

    /**
     * Reports status 1 when the anchor enters; anchorExitRoom reports 2 for the same live id.
     */
    override fun anchorEnterRoom() {
        mViewModel.updateLiveStatus(1, mLiveRoomId)
    }

    override fun anchorExitRoom() {
        mViewModel.updateLiveStatus(2, mLiveRoomId)
    }

    /**
     * Precondition: mPermissions is set in initView before this runs. When anything is missing,
     * the system answer comes back through onRequestPermissionsResult.
     */
    private fun doChecking() {
        if (mPermissions!!.checkPermissions()) {
            onPermissionGranted()
        } else {
            mPermissions!!.requestPermissions(PERMISSIONS_REQUEST_CODE)
        }
    }

    fun onPermissionGranted() {}

    /**
     * Shown when a required permission is refused; its only button closes the activity, so the
     * room cannot be used without the permissions.
     */
    fun onPermissionDisable() {
        AlertDialog.Builder(this, R.style.RtmpRoomDialogTheme)
            .setMessage("需要录音和摄像头权限，请到【设置】【应用】打开")
            .setPositiveButton(android.R.string.ok) { dialog, which -> finish() }.show()
    }

    /**
     * Receives the room callbacks registered in initView. Most handlers look up the fragment in
     * the container and forward only if it is a visible LiveRoomChatFragment; otherwise the event
     * is at most logged and then dropped.
     */
    inner class MLVBLiveRoomListener : IMLVBLiveRoomListener {
        override fun onAnchorEnter(anchorInfo: AnchorInfo?) {
            Timber.d("LiveDetailActivity:onAnchorEnter 收到新主播进房通知")
            // The lookup runs on each event, so whichever fragment currently fills the container
            // is the one checked.
            var fragment = supportFragmentManager.findFragmentById(R.id.rtmproom_fragment_container)
            if (fragment is LiveRoomChatFragment) {
                if (fragment.isVisible) {
                    fragment.onAnchorEnter(anchorInfo)
                }
            }
        }

        override fun onAnchorExit(anchorInfo: AnchorInfo?) {
            Timber.d("LiveDetailActivity:onAnchorExit 收到主播退房通知")
            var fragment = supportFragmentManager.findFragmentById(R.id.rtmproom_fragment_container)
            if (fragment is LiveRoomChatFragment) {
                if (fragment.isVisible) {
                    fragment.onAnchorExit(anchorInfo)
                }
            }
        }

        override fun onAudienceEnter(audienceInfo: AudienceInfo?) {
            Timber.d("LiveDetailActivity:onAudienceEnter 收到观众进房通知")
            // The counter moves with each event without a refetch, and the TextView shows the new
            // value at once.
            mAudienceCount++
            findViewById<TextView>(R.id.tv_live_room_people_number).text = mAudienceCount.toString()
        }

        override fun onAudienceExit(audienceInfo: AudienceInfo?) {
            // Floors the count at zero, so exit events beyond the known total cannot make it
            // negative.
            if (mAudienceCount > 0) {
                mAudienceCount--
            } else {
                mAudienceCount = 0
            }
            findViewById<TextView>(R.id.tv_live_room_people_number).text = mAudienceCount.toString()
            Timber.d("LiveDetailActivity:onAudienceExit 收到观众退房通知")
        }

        override fun onDebugLog(log: String?) {
            // Routes room debug output into the on-screen log.
            printGlobalLog(log)
        }

        override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
            Timber.d("LiveDetailActivity:onError 错误回调" + errMsg)
            val fragment = supportFragmentManager.findFragmentById(R.id.rtmproom_fragment_container)
            if (fragment is LiveRoomChatFragment) {
                if (fragment.isVisible) {
                    fragment.onError(errCode, errMsg, extraInfo)
                }
            }
        }

        override fun onKickoutJoinAnchor() {
            val fragment = supportFragmentManager.findFragmentById(R.id.rtmproom_fragment_container)
            if (fragment is LiveRoomChatFragment) {
                if (fragment.isVisible) {
                    fragment.onKickoutJoinAnchor()
                }
            }
        }

        override fun onQuitRoomPK(anchorInfo: AnchorInfo?) {
            val fragment = supportFragmentManager.findFragmentById(R.id.rtmproom_fragment_container)
            if (fragment is LiveRoomChatFragment) {
                if (fragment.isVisible) {
                    fragment.onQuitRoomPK(anchorInfo)
                }
            }
        }

        override fun onRecvRoomCustomMsg(
            roomID: String?,
            userID: String?,
            userName: String?,
            userAvatar: String?,
            cmd: String?,
            msg: String?
        ) {
            // Custom messages are only logged, not forwarded to the fragment.
            Timber.d("LiveDetailActivity:onRecvRoomCustomMsg 收到自定义消息")
        }

        override fun onRecvRoomTextMsg(
            roomID: String?,
            userID: String?,
            userName: String?,
            userAvatar: String?,
            message: String?
        ) {
            Timber.d("LiveDetailActivity:onRecvRoomTextMsg 收到文本消息")
            val fragment = supportFragmentManager.findFragmentById(R.id.rtmproom_fragment_container)
            if (fragment is LiveRoomChatFragment) {
                if (fragment.isVisible) {
                    fragment.onRecvRoomTextMsg(roomID, userID, userName, userAvatar, message)
                }
            }
        }

        override fun onRequestJoinAnchor(anchorInfo: AnchorInfo?, reason: String?) {
            val fragment = supportFragmentManager.findFragmentById(R.id.rtmproom_fragment_container)
            if (fragment is LiveRoomChatFragment) {
                if (fragment.isVisible) {
                    fragment.onRequestJoinAnchor(anchorInfo, reason)
                }
            }
        }

        override fun onRequestRoomPK(anchorInfo: AnchorInfo) {
            val fragment = supportFragmentManager.findFragmentById(R.id.rtmproom_fragment_container)
            if (fragment is LiveRoomChatFragment) {
                if (fragment.isVisible) {
                    fragment.onRequestRoomPK(anchorInfo)
                }
            }
        }

        override fun onRoomDestroy(roomID: String?) {
            Timber.d("LiveDetailActivity:onRoomDestroy 房间被销毁")
            // When this user created the room, its destruction is also reported to the server as
            // an anchor exit (status 2) before the fragment is told.
            if (mIsCreateRoom) {
                anchorExitRoom()
            }
            val fragment = supportFragmentManager.findFragmentById(R.id.rtmproom_fragment_container)
            if (fragment is LiveRoomChatFragment) {
                if (fragment.isVisible) {
                    fragment.onRoomDestroy(roomID)
                }
            }
        }

        /**
         * Warnings are ignored.
         */
        override fun onWarning(warningCode: Int, warningMsg: String?, extraInfo: Bundle?) {
        }

    }

    /**
     * Builds the login details from stored user data plus the sign from the server, then logs in;
     * nothing happens if liveRoom is not set yet.
     */
    private fun getLiveSign(bean: LiveSignBean) {
        val userID = mUserInfoRepository.userId2
        var loginInfo = LoginInfo()
        loginInfo.sdkAppID = 1400388083
        loginInfo.userID = userID
        loginInfo.userSig = bean.sign
        loginInfo.userName = mUserInfoRepository.userName2
        loginInfo.userAvatar = mUserInfoRepository.userAvatar2
        Timber.d("loginInfo:" + loginInfo.toString())
        liveRoom?.login(loginInfo, object : IMLVBLiveRoomListener.LoginCallback {
            override fun onSuccess() {
                // The room list result is only logged.
                getRoomList()
                setTitle("手机直播")
                printGlobalLog("[Activity]LiveRoom初始化成功,userID{%s}", userID)

                // roomName carries the room number and roomInfo the title from the intent extras.
                var info = RoomInfo()
                info.roomName = mRoomNo
                info.roomInfo = mTitle

                var fragment = LiveRoomChatFragment.newInstance(
                    info,
                    mUserInfoRepository.userId2,
                    mIsCreateRoom,
                    mRoomNo
                )
                val manager = supportFragmentManager
                val transaction = manager.beginTransaction()
                // replace drops whatever fragment was in the container, so a repeated login
                // success still leaves one chat fragment there.
                transaction.replace(R.id.rtmproom_fragment_container, fragment)
                transaction.addToBackStack(null)
                transaction.commit()
            }

            // Failure shows only a toast; the retry goes through initializeLiveRoom, so a fresh
            // sign is fetched and login runs again, repeating for as long as it keeps failing.
            override fun onError(errCode: Int, errInfo: String) {
                setTitle(errInfo)
                printGlobalLog(String.format("[Activity]LiveRoom初始化失败：{%s}", errInfo))
                val runnable = object : Runnable {
                    override fun run() {
                        Toast.makeText(MyApplication.getInstance(), "重试...", Toast.LENGTH_SHORT)
                            .show()
                        initializeLiveRoom()
                    }
                }
                // Posted so the toast and the restart run on the handler's looper rather than
                // inside the login callback.
                uiHandler.post(runnable)
            }
        })
    }

    fun getRoomList() {
        // Asks for up to 2000 rooms starting at index 0; both outcomes are only logged.
        liveRoom?.getRoomList(
            0,
            2000,
            object : IMLVBLiveRoomListener.GetRoomListCallback {
                override fun onError(errCode: Int, errInfo: String?) {
                    Timber.d("getRoomList:" + errInfo)
                }

                override fun onSuccess(roomInfoList: ArrayList<RoomInfo>?) {
                    Timber.d("getRoomList:" + roomInfoList.toString())
                }
            })
    }

    override fun getLiveRoom(): MLVBLiveRoom? {
        return liveRoom
    }

    @SuppressLint("SimpleDateFormat")
    override fun printGlobalLog(format: String?, vararg args: Any) {
        uiHandler.post {
            run {
                var timepattern = SimpleDateFormat("HH:mm:ss")
                var msg = String.format(
                    "[%s] %s\n",
                    timepattern.format(Date()),
                    String.format(format!!, *args)
                )
                var textview = findViewById<TextView>(R.id.liveroom_global_log_textview)
                textview.append(msg)
                // Scrolls to the newest line only when the log container is not GONE; a hidden log
                // still collects text.
                var showing =
                    findViewById<ScrollView>(R.id.liveroom_global_log_container).visibility
                if (showing != View.GONE) {
                    findViewById<ScrollView>(R.id.liveroom_global_log_container).fullScroll(View.FOCUS_DOWN)
                }
            }
        }

    }

    /**
     * Only logs; the visible title is not changed.
     */
    override fun setTitle(title: String?) {
        Timber.d("LiveDetailActivity:setTitle $title")
    }

    /**
     * Switches between VISIBLE and GONE, which also decides whether printGlobalLog scrolls.
     */
    override fun showGlobalLog(bEnable: Boolean) {
        uiHandler.post {
            run {
                if (bEnable) {
                    findViewById<ScrollView>(R.id.liveroom_global_log_container).visibility =
                        View.VISIBLE
                } else {
                    findViewById<ScrollView>(R.id.liveroom_global_log_container).visibility =
                        View.GONE
                }
            }
        }
    }

    override fun getSelfUserID(): String {
        return mUserInfoRepository.userId2
    }

    override fun getSelfUserName(): String {
        return mUserInfoRepository.userName2
    }

    /**
     * Reports 1 when a viewer joins and 2 when they leave, through updateLiveRoom rather than the
     * anchor status call.
     */
    override fun userEnterRoom() {
        mViewModel.updateLiveRoom(1, mLiveRoomId)
    }

    override fun userExitRoom() {
        mViewModel.updateLiveRoom(2, mLiveRoomId)
    }

    /**
     * On success it also refetches the detail so that mLiveDetailBean.isConcern flips; onClick
     * reads that flag to choose between add and cancel, so without the refetch a second tap would
     * repeat the same action.
     */
    private fun showAddLiveConcern(it: Boolean) {
        if (it) {
            val anchorMark = findViewById<TextView>(R.id.tv_live_anchor_mark)
            anchorMark.text = "已关注"
            Toast.makeText(MyApplication.getInstance(), "添加关注成功", Toast.LENGTH_SHORT).show()
            mViewModel.fetchLiveInfo(mLiveRoomId)
        } else {
            Toast.makeText(MyApplication.getInstance(), "添加关注失败", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Mirror of showAddLiveConcern: it resets the label to "关注" and refetches for the same reason.
     */
    private fun showCancelLiveConcern(it: Boolean) {
        if (it) {
            val anchorMark = findViewById<TextView>(R.id.tv_live_anchor_mark)
            anchorMark.text = "关注"
            Toast.makeText(MyApplication.getInstance(), "取消关注成功", Toast.LENGTH_SHORT).show()
            mViewModel.fetchLiveInfo(mLiveRoomId)
        } else {
            Toast.makeText(MyApplication.getInstance(), "取消关注失败", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Stores the bean for onClick, hides the follow label for the room's creator, and overwrites
     * the audience counter with visitNum, discarding counts made from enter and exit events.
     */
    private fun showLiveDetailInfo(bean: LiveDetailBean) {
        mLiveDetailBean = bean
        val anchorMark = findViewById<TextView>(R.id.tv_live_anchor_mark)
        setViewVisible(anchorMark, !mIsCreateRoom)
        anchorMark.text = if (bean.isConcern) "已关注" else "关注"
        val anchorFace = findViewById<QMUIRadiusImageView2>(R.id.iv_live_anchor_face)
        setImageUrl(anchorFace, bean.headImg)
        val anchorName = findViewById<TextView>(R.id.tv_live_anchor_name)
        anchorName.text = bean.nickName
        val audienceCount = findViewById<TextView>(R.id.tv_live_room_people_number)
        audienceCount.text = bean.visitNum.toString()
        mAudienceCount = bean.visitNum
    }

    /**
     * A tap on follow picks cancel or add from the cached isConcern; taps before the first detail
     * arrives are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_live_anchor_mark -> {
                mLiveDetailBean?.let {
                    if (it.isConcern) {
                        mViewModel.cancelLiveConcern(it.liveId)
                    } else {
                        mViewModel.addLiveConcern(it.liveId)
                    }
                }
            }
        }
    }

    /**
     * Starts the sign fetch; getLiveSign then needs liveRoom, which initView creates.
     */
    override fun initData() {
        initializeLiveRoom()
    }

    /**
     * liveRoom and its listener are set up before the LiveData observers are bound, so a sign
     * handed to getLiveSign from here finds liveRoom set.
     */
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setupStatusBar(this, 0, findViewById<ConstraintLayout>(R.id.cl_live_top_container))
        //权限
        mPermissions = AndroidPermissions(
            this,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // The room is still created while a permission request is pending; a later refusal closes
        // the screen through onPermissionDisable.
        doChecking()
        //注册liveRoom
        liveRoom = MLVBLiveRoomImpl(applicationContext)
        liveRoom?.setListener(MLVBLiveRoomListener())

        //监听
        bind(this, mViewModel.liveSignData) {
            getLiveSign(it)
        }
        bind(this, mViewModel.liveDetailData) {
            showLiveDetailInfo(it)
        }
        bind(this, mViewModel.addLiveConcernData) {
            showAddLiveConcern(it)
        }
        bind(this, mViewModel.cancelLiveConcernData) {
            showCancelLiveConcern(it)
        }
        // First detail fetch; later ones follow each successful follow or unfollow.
        mViewModel.fetchLiveInfo(mLiveRoomId)

        //10秒后获取观众列表
        mViewModel.launchUI {
            // Waits 10 seconds on the view model's coroutine scope, then requests the audience
            // list once; the result is only logged, and if liveRoom is null by then nothing is
            // requested.
            delay(10000)
            liveRoom?.getAudienceList(object : IMLVBLiveRoomListener.GetAudienceListCallback {
                override fun onError(errorCode: Int, errorInfo: String?) {
                    Timber.d("获取观众列表失败:" + errorInfo)
                }

                override fun onSuccess(audienceInfoList: ArrayList<AudienceInfo>?) {
                    Timber.d("获取观众列表成功:" + audienceInfoList)
                }

            })
        }

        //关注
        findViewById<TextView>(R.id.tv_live_anchor_mark).setOnClickListener(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Any denied permission in the result leads to the closing dialog.
        if (mPermissions!!.areAllRequiredPermissionsGranted(permissions, grantResults)) {
            onPermissionGranted()
        } else {
            onPermissionDisable()
        }
    }

    override fun onBackPressedSupport() {
        // The chat fragment gets its onBackPressed before the default back handling, which runs in
        // both branches.
        var fragment = supportFragmentManager.findFragmentById(R.id.rtmproom_fragment_container)
        if (fragment is LiveRoomChatFragment) {
            fragment.onBackPressed()
            super.onBackPressedSupport()
        } else {
            super.onBackPressedSupport()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Logs out and detaches the listener so no further room callbacks reach this destroyed
        // activity, then drops the reference.
        liveRoom?.logout()
        liveRoom?.setListener(null)
        liveRoom = null
    }
    companion object {
        /**
         * A null context starts nothing. The extra keys written here must match the createExtra
         * keys above.
         */
        fun start(context: Context?, roomNo: String, liveRoomId: String, isCreateRoom: Boolean, title: String) {
            context?.let {
                with(Intent(context, LiveDetailActivity::class.java)) {
                    putExtra("roomNo", roomNo)
                    putExtra("liveRoomId", liveRoomId)
                    putExtra("isCreateRoom", isCreateRoom)
                    putExtra("title", title)
                    context.startActivity(this)
                }
            }
        }
    }
}
