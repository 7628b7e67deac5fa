/*
 * Drives opening a live room by its id, and watching one, under Robolectric, with the backend
 * reset once per class and a member signed in before each test. liveRooms opens the list and waits
 * for the resumed LiveFragment to hold the banner and three rooms. It returns the activity with
 * that RecyclerView, and LiveBuyTest shares it. The tests follow three paths through
 * LiveTransparentActivity: a banner tap into LiveDetailActivity, a paid unbought room into
 * LiveBuyActivity, and an ended room that only toasts. Others read the visitor count through
 * YogaService while a member enters and leaves a free room, toggle following its anchor, and check
 * how the room reacts to granted and refused camera and microphone permissions.
 */
package cn.pelrinia.yoga.ui.yoga.live

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.awaitOpened
import cn.pelrinia.yoga.data.http.api.YogaService
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.layOutOnPhone
import cn.pelrinia.yoga.opened
import cn.pelrinia.yoga.signIn
import cn.pelrinia.yoga.tapItem
import com.drakeet.multitype.MultiTypeAdapter
import cn.pelrinia.yoga.ui.yoga.live.buy.LiveBuyActivity
import cn.pelrinia.yoga.ui.yoga.live.detail.LiveDetailActivity
import cn.pelrinia.yoga.ui.yoga.live.detail.LiveRoomChatFragment
import cn.pelrinia.yoga.ui.yoga.live.list.LiveFragment
import cn.pelrinia.yoga.ui.yoga.live.list.YogaLiveActivity
import cn.pelrinia.yoga.ui.yoga.live.transparent.LiveTransparentActivity
import cn.pelrinia.yoga.entity.BannerWarpBean
import com.ms.banner.Banner
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The live list a member opens from the yoga tab, on its recommended tab: the banner, then 202, 201 and 203. */
fun liveRooms(): Pair<YogaLiveActivity, RecyclerView> {
    val live = liveList()
    lateinit var rooms: RecyclerView
    // Four items are the banner plus rooms 202, 201 and 203. rooms is assigned in the pass that
    // meets the condition.
    idleUntil {
        live.supportFragmentManager.fragments.filterIsInstance<LiveFragment>().firstOrNull { it.isResumed }
            ?.requireView()?.findViewById<RecyclerView>(R.id.live_recycler_view)?.also { rooms = it }
            ?.let { (it.adapter as MultiTypeAdapter).items.let { items -> items.firstOrNull() is BannerWarpBean && items.size == 4 } } == true
    }
    return live to rooms
}

/** A live room opened by its id (banner, paid row) and the room itself, watched by a member. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomTest {
    /**
     * The backend is shared across the class, so visitor counts and follows must return to where
     * they started.
     */
    companion object {
        @BeforeClass @JvmStatic fun backend() { Backend.fresh() }
    }

    private val app = MyApplication.instance

    @Before
    fun signedIn() = signIn()

    /**
     * visitors reads visitNum from the backend through the service, not from the screen.
     */
    private fun visitors(roomId: String) = runBlocking {
        app.kodein.direct.instance<YogaService>().fetchLiveInfo("""{"liveRoomId":"$roomId"}""".toRequestBody()).data!!.visitNum
    }

    @Test
    fun theLiveBannerOpensItsRoomByIdAndTheRoomIsLive() {
        val (live, rooms) = liveRooms()
        // Laying the list out binds its rows, so the banner's view holder at position 0 exists.
        rooms.layOutOnPhone()
        val banner = rooms.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<Banner>(R.id.course_banner)
        (banner.getChildAt(0) as ViewPager).getChildAt(0).performClick()
        val check = live.opened(LiveTransparentActivity::class.java)
        assertEquals("201", check.intent.getStringExtra("liveRoomId"))
        // The check activity looks the room up first, so the wait covers its answer; room 201
        // opens with roomNo "100201".
        val room = check.awaitOpened(LiveDetailActivity::class.java)
        assertEquals("100201", room.intent.getStringExtra("roomNo"))
        // After starting a room it can enter, the check finishes itself. For the unbought room
        // below it stays open, which lets it open the room once the purchase is done, as
        // LiveBuyTest shows.
        assertTrue(check.isFinishing)
    }

    @Test
    fun aRoomOpenedByIdOffersItsPurchaseWhenNotBoughtAndSaysWhenItHasEnded() {
        val (live, rooms) = liveRooms()
        rooms.tapItem(1)
        val paid = live.opened(LiveTransparentActivity::class.java)
        assertEquals("19.90", paid.awaitOpened(LiveBuyActivity::class.java).intent.getStringExtra("price"))
        assertFalse(paid.isFinishing)

        // The next started activity is peeked without being consumed, so assertSame below shows
        // that the ended room started nothing.
        val before = shadowOf(app).peekNextStartedActivity()
        // Room 203 is checked by building the activity directly with its id, not from the list.
        val ended = Robolectric.buildActivity(LiveTransparentActivity::class.java,
            Intent(app, LiveTransparentActivity::class.java).putExtra("liveRoomId", "203")).setup().get()
        idleUntil { ended.isFinishing }
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast())
        assertSame(before, shadowOf(app).peekNextStartedActivity())
    }

    @Test
    fun aMemberWatchesAFreeRoomFollowsItsAnchorAndLeaves() {
        // All four permissions are granted, so the room goes on without asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val (live, rooms) = liveRooms()
        // Position 2 is room 201, the free room, after the banner and 202.
        rooms.tapItem(2)
        val room = live.opened(LiveDetailActivity::class.java)
        val anchor = room.findViewById<TextView>(R.id.tv_live_anchor_name)
        idleUntil { anchor.text.toString() == "静老师" }
        // signed in to the room service, the room screen shows and the member counts as a viewer
        idleUntil { room.supportFragmentManager.findFragmentById(R.id.rtmproom_fragment_container) is LiveRoomChatFragment }
        // The count rises to 1 on entering and falls to 0 after back, so entering and leaving each
        // update the backend.
        idleUntil { visitors("201") == 1 }

        val mark = room.findViewById<TextView>(R.id.tv_live_anchor_mark)
        assertEquals("关注", mark.text.toString())
        mark.performClick()
        // Both the label and mLiveDetailBean.isConcern are checked, so screen and model agree
        // after each toggle.
        idleUntil { mark.text.toString() == "已关注" && room.mLiveDetailBean?.isConcern == true }
        mark.performClick()
        idleUntil { mark.text.toString() == "关注" && room.mLiveDetailBean?.isConcern == false }

        room.onBackPressed()
        idleUntil { visitors("201") == 0 }
    }

    @Test
    fun withoutCameraAndMicrophoneTheRoomAsksAndARefusalExplainsAndCloses() {
        // With everything denied, the room has to request permissions when it opens.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val (live, rooms) = liveRooms()
        rooms.tapItem(2)
        val granted = live.opened(LiveDetailActivity::class.java)
        // lastRequestedPermission holds the request code and names the room asked with, which are
        // echoed back below.
        val asked = shadowOf(granted).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.CAMERA))
        val before = ShadowDialog.getLatestDialog()
        // Answering with all granted must show no new dialog and must leave the room open.
        granted.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        assertSame(before, ShadowDialog.getLatestDialog())
        assertFalse(granted.isFinishing)

        // A second room is built from the same intent so that the refusal starts from a fresh
        // request.
        val refused = Robolectric.buildActivity(LiveDetailActivity::class.java, granted.intent).setup().get()
        val again = shadowOf(refused).lastRequestedPermission
        refused.onRequestPermissionsResult(again.requestCode, again.requestedPermissions,
            IntArray(again.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        // A refusal shows an AlertDialog with the message asserted below. Its positive button
        // closes the room once the looper has run.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("需要录音和摄像头权限，请到【设置】【应用】打开",
            dialog.findViewById<TextView>(android.R.id.message).text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(refused.isFinishing)
    }
}
