package cn.pelrinia.yoga.ui.yoga.live

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.closeOpenedScreens
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.awaitOpened
import cn.pelrinia.yoga.data.http.api.YogaService
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.mainOnTab
import cn.pelrinia.yoga.opened
import cn.pelrinia.yoga.signIn
import cn.pelrinia.yoga.tapItem
import cn.pelrinia.yoga.ui.home.HomeFragment
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveBean
import com.drakeet.multitype.MultiTypeAdapter
import cn.pelrinia.yoga.ui.yoga.live.buy.LiveBuyActivity
import cn.pelrinia.yoga.ui.yoga.live.detail.LiveDetailActivity
import cn.pelrinia.yoga.ui.yoga.live.detail.LiveRoomChatFragment
import cn.pelrinia.yoga.ui.yoga.live.transparent.LiveTransparentActivity
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

/** A live room opened by its id (home list, banner, paid row) and the room itself, watched by a member. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomTest {
    @After
    fun close() = closeOpenedScreens()

    companion object {
        @BeforeClass @JvmStatic fun backend() { Backend.fresh() }
    }

    private val app = MyApplication.instance

    @Before
    fun signedIn() = signIn()

    private fun visitors(roomId: String) = runBlocking {
        app.kodein.direct.instance<YogaService>().fetchLiveInfo("""{"liveRoomId":"$roomId"}""".toRequestBody()).data!!.visitNum
    }

    /** The home tab's live-room page (the seed's third category) with its rows. */
    private fun homeLiveRooms(): Pair<android.app.Activity, RecyclerView> {
        val main = mainOnTab(0)
        val home = main.supportFragmentManager.fragments.first { it is HomeFragment }
        val pager = home.requireView().findViewById<ViewPager>(R.id.home_view_pager)
        idleUntil { (pager.adapter?.count ?: 0) > 2 }
        pager.setCurrentItem(2, false)
        lateinit var list: RecyclerView
        idleUntil {
            home.childFragmentManager.fragments.mapNotNull { it.view?.findViewById<RecyclerView>(R.id.home_child_recycler_view) }
                .firstOrNull { page -> (page.adapter as? MultiTypeAdapter)?.items.orEmpty().count { it is LiveBean } >= 3 }
                ?.also { list = it } != null
        }
        return main to list
    }

    @Test
    fun aRoomOpenedByItsIdOpensTheRoomOrItsPurchaseOrSaysItHasEnded() {
        val (main, rooms) = homeLiveRooms()
        rooms.tapItem(0)
        val live = main.opened(LiveTransparentActivity::class.java)
        val room = live.awaitOpened(LiveDetailActivity::class.java)
        assertEquals("100201", room.intent.getStringExtra("roomNo"))
        assertTrue(live.isFinishing)

        rooms.tapItem(1)
        val paid = main.opened(LiveTransparentActivity::class.java)
        val buy = paid.awaitOpened(LiveBuyActivity::class.java)
        assertEquals("19.90", buy.intent.getStringExtra("price"))
        assertFalse(paid.isFinishing)

        rooms.tapItem(2)
        val ended = main.opened(LiveTransparentActivity::class.java)
        idleUntil { ended.isFinishing }
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast())
        assertTrue(generateSequence { shadowOf(ended).nextStartedActivity }.none {
            it.component?.className in listOf(LiveDetailActivity::class.java.name, LiveBuyActivity::class.java.name)
        })
    }

    @Test
    fun aMemberWatchesAFreeRoomFollowsItsAnchorAndLeaves() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val (main, rooms) = homeLiveRooms()
        rooms.tapItem(0)
        val room = main.opened(LiveTransparentActivity::class.java).awaitOpened(LiveDetailActivity::class.java)
        val anchor = room.findViewById<TextView>(R.id.tv_live_anchor_name)
        idleUntil { anchor.text.toString() == "静老师" }
        // signed in to the room service, the room screen shows and the member counts as a viewer
        idleUntil { room.supportFragmentManager.findFragmentById(R.id.rtmproom_fragment_container) is LiveRoomChatFragment }
        idleUntil { visitors("201") == 1 }

        val mark = room.findViewById<TextView>(R.id.tv_live_anchor_mark)
        assertEquals("关注", mark.text.toString())
        mark.performClick()
        idleUntil { mark.text.toString() == "已关注" && room.mLiveDetailBean?.isConcern == true }
        mark.performClick()
        idleUntil { mark.text.toString() == "关注" && room.mLiveDetailBean?.isConcern == false }

        room.onBackPressed()
        idleUntil { visitors("201") == 0 }
    }

    @Test
    fun withoutCameraAndMicrophoneTheRoomAsksAndARefusalExplainsAndCloses() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val (main, rooms) = homeLiveRooms()
        rooms.tapItem(0)
        val granted = main.opened(LiveTransparentActivity::class.java).awaitOpened(LiveDetailActivity::class.java)
        val asked = shadowOf(granted).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.CAMERA))
        val before = ShadowDialog.getLatestDialog()
        granted.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        assertSame(before, ShadowDialog.getLatestDialog())
        assertFalse(granted.isFinishing)

        val refused = Robolectric.buildActivity(LiveDetailActivity::class.java, granted.intent).setup().get()
        val again = shadowOf(refused).lastRequestedPermission
        refused.onRequestPermissionsResult(again.requestCode, again.requestedPermissions,
            IntArray(again.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("需要录音和摄像头权限，请到【设置】【应用】打开",
            dialog.findViewById<TextView>(android.R.id.message).text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(refused.isFinishing)
    }
}
