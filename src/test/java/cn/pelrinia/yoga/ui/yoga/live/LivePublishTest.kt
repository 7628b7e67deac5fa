/*
 * Drives going live from the live list and the publish form under Robolectric. Unlike the other
 * classes, this one resets the backend before every test and grants storage and camera
 * permissions, because each test rewrites a teacher's room. goLive waits for "开播" to be enabled
 * and clicks it, and publishing then waits until live/info has given the submit button its text.
 * pickCover runs the photo picker activity and pickTime runs the time dialog, and each hands its
 * result back to the form. service reaches YogaService to set a room's status directly. The tests
 * cover the screen each account reaches, republishing an ended room with a new cover and hosting
 * it, a picker closed empty, and a first room without a cover.
 */
package cn.pelrinia.yoga.ui.yoga.live

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.all
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.awaitOpened
import cn.pelrinia.yoga.backendRow
import cn.pelrinia.yoga.data.http.api.YogaService
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.layOutOnPhone
import cn.pelrinia.yoga.mainOnTab
import cn.pelrinia.yoga.opened
import cn.pelrinia.yoga.signIn
import cn.pelrinia.yoga.tapRow
import cn.pelrinia.yoga.ui.mine.auth.QuaraDorActivity
import cn.pelrinia.yoga.ui.yoga.live.detail.LiveDetailActivity
import cn.pelrinia.yoga.ui.yoga.live.list.YogaLiveActivity
import cn.pelrinia.yoga.ui.yoga.live.publish.LivePublishActivity
import cn.pelrinia.yoga.ui.yoga.main.YogaFragment
import com.zyyoona7.picker.OptionsPickerView
import com.zyyoona7.wheel.WheelView
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

/** "开播" on the live list, and a teacher setting up, publishing and hosting a room. */
@RunWith(RobolectricTestRunner::class)
class LivePublishTest {
    /**
     * The instance is read when each test object is created and is used for shadows, files and the
     * Kodein container.
     */
    private val app = MyApplication.instance

    /** Each test sets up the teacher's room again. */
    @Before
    fun freshBackendAndPickerPermissions() {
        Backend.fresh()
        // Granting these up front means the picker and the camera entry below open without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    }

    /** The live list's "开播" once the coach check has answered; the screen it opens. */
    private fun goLive(): Activity {
        val main = mainOnTab(1)
        main.tapRow<YogaFragment>(R.id.iv_yoga_live)
        val live = main.opened(YogaLiveActivity::class.java)
        val button = live.findViewById<TextView>(R.id.tv_common_right_title)
        assertEquals("开播", button.text.toString())
        // The button turns enabled only once the coach check has answered, so the click acts on a
        // known result.
        idleUntil { button.isEnabled }
        button.performClick()
        return live
    }

    /** The publish screen of the signed-in teacher, once live/info has filled it. */
    private fun publishing(): LivePublishActivity {
        val publish = goLive().opened(LivePublishActivity::class.java)
        // The button has no text until live/info answers; the tests then read "提交" for a teacher
        // with no room and "重新提交" for one whose room can be set up again.
        idleUntil { publish.findViewById<Button>(R.id.bt_to_live).text.isNotEmpty() }
        return publish
    }

    /** Taps the cover, lets the picker answer as [answer] does, and hands its result back. */
    private fun pickCover(publish: LivePublishActivity, answer: (BGAPhotoPickerActivity) -> Unit) {
        publish.findViewById<View>(R.id.iv_live_face_photo).performClick()
        // The picker is a separate activity that the form starts; answer drives it as if a user
        // did.
        val picker = publish.awaitOpened(BGAPhotoPickerActivity::class.java)
        answer(picker)
        // The picker must have finished itself, so that its resultCode and resultIntent are the
        // ones it set.
        assertTrue(picker.isFinishing)
        // receiveResult matches the picker's intent to the form's pending request and calls the
        // form's onActivityResult with the picker's result.
        shadowOf(publish).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** Picks the second date (tomorrow) at the first hour in the time picker; the time the form shows. */
    /** Picks tomorrow and the hour wheel's row hourRow (0 is 1时, 23 is 24时), and returns the shown time. */
    private fun pickTime(publish: LivePublishActivity, hourRow: Int = 0): String {
        publish.findViewById<View>(R.id.tv_live_room_time).performClick()
        // The time picker is a dialog, so it is reached as the latest one shown.
        val picker = ShadowDialog.getLatestDialog()
        val wheels = picker.findViewById<OptionsPickerView<String>>(R.id.options_picker_view)
        @Suppress("UNCHECKED_CAST")
        (wheels.getChildAt(0) as WheelView<String>).setSelectedItemPosition(1)
        @Suppress("UNCHECKED_CAST")
        (wheels.getChildAt(1) as WheelView<String>).setSelectedItemPosition(hourRow)
        picker.findViewById<View>(R.id.tv_confirm).performClick()
        // The text the form shows after confirming is returned, which is also the time later sent
        // to the backend.
        return publish.findViewById<TextView>(R.id.tv_live_room_time).text.toString()
    }

    /**
     * The service is resolved from the container on each call.
     */
    private fun service() = app.kodein.direct.instance<YogaService>()

    @Test
    fun goingLiveOpensPublishingForATeacherAndCoachQualificationForAMember() {
        signIn()
        // A member account is sent to QuaraDorActivity instead; the started intent is read rather
        // than an opened screen.
        assertEquals(QuaraDorActivity::class.java.name, shadowOf(goLive()).nextStartedActivity.component!!.className)
        signIn("13800000002")
        goLive().opened(LivePublishActivity::class.java)
    }

    @Test
    fun aTeacherPublishesARoomWithANewCoverAndHostsIt() {
        signIn("13800000002")
        // the teacher's room has ended, so it may be set up again
        runBlocking { service().updateLiveStatus("""{"status":2,"liveRoomId":"201"}""".toRequestBody()) }
        val publish = publishing()
        val button = publish.findViewById<Button>(R.id.bt_to_live)
        assertEquals("重新提交", button.text.toString())
        assertEquals("晚间舒缓流", publish.findViewById<EditText>(R.id.et_live_room_title).text.toString())
        // Title and time are prefilled from the backend's row for room 201.
        assertEquals("2026-12-20 20:00", publish.findViewById<TextView>(R.id.tv_live_room_time).text.toString())

        // a photo taken in the picker becomes the uploaded cover
        lateinit var shot: File
        pickCover(publish) { picker ->
            val grid = picker.window.decorView.let { root ->
                root.layOutOnPhone()
                root.all().filterIsInstance<GridView>().first()
            }
            grid.getChildAt(0).performClick()
            val camera = shadowOf(picker).nextStartedActivityForResult
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
            // The camera answers with an 8×8 Bitmap in "data". The picker stores it as a file,
            // whose path comes back in its result intent.
            shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK,
                Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
            shot = File(BGAPhotoPickerActivity.getSelectedPhotos(shadowOf(picker).resultIntent)[0])
        }
        // A file under filesDir/cos with the same name and length shows that the cover was
        // uploaded. idleMainLooper then runs what the upload queued on the main thread.
        idleUntil { File(app.filesDir, "cos").walk().any { it.name == shot.name && it.length() == shot.length() } }
        ShadowLooper.idleMainLooper()

        publish.findViewById<EditText>(R.id.et_live_room_title).setText("周末流瑜伽")
        publish.findViewById<EditText>(R.id.et_live_price).setText("9.9")
        // Both dates come from the same Calendar clock the form uses, so they match the picked
        // day.
        val tomorrow = SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }.time)
        // 24时 is midnight, shown and sent as 00:00 of the next day
        val dayAfter = SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 2) }.time)
        // Hour row 23 is 24时, which rolls tomorrow over to the day after at 00:00. The second
        // pick, row 0, sets tomorrow 01:00, and only this last pick is submitted.
        assertEquals("$dayAfter 00:00", pickTime(publish, 23))
        assertEquals("$tomorrow 01:00", pickTime(publish))

        button.performClick()
        // The button's text changing to "进入直播间" marks a successful publish.
        idleUntil { button.text.toString() == "进入直播间" }
        assertEquals("直播发布成功", ShadowToast.getTextOfLatestToast())
        val room = backendRow("liveRooms", "liveRoomId", "201")!!
        assertEquals("周末流瑜伽", room["roomTitle"].asString)
        // "9.9" typed into the form is stored as "9.90", with two decimals.
        assertEquals("9.90", room["roomPrice"].asString)
        assertEquals("$tomorrow 01:00", room["roomTime"].asString)
        // The stored imageUrl is a file: URL ending in the shot's name, which ties it to the
        // uploaded file.
        assertTrue(room["imageUrl"].asString.startsWith("file:") && room["imageUrl"].asString.endsWith(shot.name))
        // After publishing, the title field is locked.
        assertFalse(publish.findViewById<EditText>(R.id.et_live_room_title).isEnabled)

        // the anchor enters the room, which goes live, and ends it on leaving
        button.performClick()
        val host = publish.opened(LiveDetailActivity::class.java)
        assertTrue(host.intent.getBooleanExtra("isCreateRoom", false))
        // Hosting sets the room's status to 1, and leaving with back sets it to 2 again.
        idleUntil { backendRow("liveRooms", "liveRoomId", "201")!!["status"].asInt == 1 }
        host.onBackPressed()
        idleUntil { backendRow("liveRooms", "liveRoomId", "201")!!["status"].asInt == 2 }
    }

    @Test
    fun aPickerClosedWithNothingPickedKeepsTheCover() {
        signIn("13800000002")
        runBlocking { service().updateLiveStatus("""{"status":2,"liveRoomId":"201"}""".toRequestBody()) }
        val publish = publishing()
        // The cover is read before the picker opens so it can be compared after submitting.
        val cover = backendRow("liveRooms", "liveRoomId", "201")!!["imageUrl"].asString
        pickCover(publish) { picker ->
            val done = picker.window.decorView.all().filterIsInstance<TextView>().first { it.text.startsWith("完成") }
            done.performClick()
        }
        publish.findViewById<View>(R.id.bt_to_live).performClick()
        // The submit succeeds without a new cover because the room already has one.
        idleUntil { publish.findViewById<Button>(R.id.bt_to_live).text.toString() == "进入直播间" }
        assertEquals(cover, backendRow("liveRooms", "liveRoomId", "201")!!["imageUrl"].asString)
    }

    @Test
    fun aTeacherWithNoRoomYetCannotPublishWithoutACover() {
        // This account has no room yet, so the form opens with "提交" and no cover.
        signIn("13800000012")
        val publish = publishing()
        assertEquals("提交", publish.findViewById<Button>(R.id.bt_to_live).text.toString())
        publish.findViewById<EditText>(R.id.et_live_room_title).setText("周末流瑜伽")
        publish.findViewById<EditText>(R.id.et_live_price).setText("9.9")
        pickTime(publish)
        publish.findViewById<View>(R.id.bt_to_live).performClick()
        // The toast is checked right after the click with no wait, so the cover check runs on the
        // click itself.
        assertEquals("请上传直播封面", ShadowToast.getTextOfLatestToast())
    }
}
