/*
 * Opens the coach screens from the yoga tab in Robolectric against a backend reset once for the
 * class, with each test signing in for itself. pickInPopup answers a filter popup by finding the
 * list in the newest window. showTab pages the detail's pager to a tab and returns that tab's list
 * once its fragment is resumed. The first test narrows the list by studio and level, then follows
 * each detail tab to the screen it starts. The second signs in with another account and hands
 * picked files back as results, uploading a photo and then a video with its cover.
 */
package cn.pelrinia.yoga.ui.yoga.coach

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.all
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.mainOnTab
import cn.pelrinia.yoga.opened
import cn.pelrinia.yoga.signIn
import cn.pelrinia.yoga.tapItem
import cn.pelrinia.yoga.tapRow
import cn.pelrinia.yoga.ui.common.media.ImagePreviewActivity
import cn.pelrinia.yoga.ui.common.media.VideoPlayerActivity
import cn.pelrinia.yoga.ui.yoga.coach.detail.CoachDetailActivity
import cn.pelrinia.yoga.ui.yoga.coach.detail.CoachDetailListFragment
import cn.pelrinia.yoga.ui.yoga.coach.upload.CoachUploadActivity
import cn.pelrinia.yoga.ui.yoga.course.detail.CourseDetailActivity
import cn.pelrinia.yoga.ui.yoga.main.YogaFragment
import com.lcw.library.imagepicker.activity.ImagePickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Coaches as a user reaches them from the yoga tab: the list with its filters, a coach's tabs, a coach's own uploads. */
@RunWith(RobolectricTestRunner::class)
class CoachScreensTest {
    companion object {
        /**
         * Backend.fresh runs once for the class rather than before each test.
         */
        @BeforeClass @JvmStatic fun backend() { Backend.fresh() }
    }

    private fun coachList(): CoachListActivity {
        val main = mainOnTab(1)
        main.tapRow<YogaFragment>(R.id.tv_yoga_coach)
        return main.opened(CoachListActivity::class.java)
    }

    /** Taps the row at [position] of the list popup shown last. */
    private fun pickInPopup(position: Int) {
        // Idling first lets the popup's window attach before the window list is read.
        ShadowLooper.idleMainLooper()
        // The popup is the newest window, so its root is the last one WindowManagerGlobal holds.
        val root = WindowManagerGlobal.getInstance().windowViews.last()
        // single throws unless that window holds exactly one ListView.
        val list = root.all().filterIsInstance<ListView>().single()
        // No row view is passed; the id given is the position itself.
        list.performItemClick(null, position, position.toLong())
    }

    private fun CoachDetailActivity.tab(title: String): RecyclerView {
        // Tabs are matched by their title argument, not by pager position.
        val fragment = supportFragmentManager.fragments.filterIsInstance<CoachDetailListFragment>()
            .first { it.arguments?.getString("title") == title }
        return fragment.requireView().findViewById(R.id.coach_detail_recycler_view)
    }

    private fun CoachDetailActivity.showTab(index: Int, title: String): RecyclerView {
        findViewById<ViewPager2>(R.id.vp_coach_detail).setCurrentItem(index, false)
        // ViewPager2 adds tab fragments as pages are shown, so the test waits until the fragment
        // with that title is resumed before reading its list.
        idleUntil { supportFragmentManager.fragments.filterIsInstance<CoachDetailListFragment>().any { it.arguments?.getString("title") == title && it.isResumed } }
        return tab(title)
    }

    private fun coachDetailOfJing(list: CoachListActivity): CoachDetailActivity {
        val coaches = list.findViewById<RecyclerView>(R.id.coach_recycler_view)
        idleUntil { coaches.adapter?.itemCount == 3 }
        coaches.tapItem(0)
        val detail = list.opened(CoachDetailActivity::class.java)
        idleUntil { detail.findViewById<TextView>(R.id.tv_coach_name).text == "静老师" }
        return detail
    }

    @Test
    fun theListFiltersByStudioAndLevelAndACoachShowsAlbumVideoAndCourses() {
        signIn()
        val list = coachList()
        val coaches = list.findViewById<RecyclerView>(R.id.coach_recycler_view)
        idleUntil { coaches.adapter?.itemCount == 3 }
        list.findViewById<View>(R.id.tv_coach_condition_store).performClick()
        pickInPopup(2) // the studios as the filter lists them: 静安, 徐汇, 浦东
        // No coach works at the third studio, so the list empties.
        idleUntil { coaches.adapter!!.itemCount == 0 }
        assertEquals("浦东陆家嘴店", list.findViewById<TextView>(R.id.tv_coach_condition_store).text.toString())
        list.findViewById<View>(R.id.tv_coach_condition_store).performClick()
        pickInPopup(0)
        // Back at the first studio two coaches are listed, and level row 2 narrows them to one.
        idleUntil { coaches.adapter!!.itemCount == 2 }
        list.findViewById<View>(R.id.tv_coach_condition_level).performClick()
        pickInPopup(2)
        idleUntil { coaches.adapter!!.itemCount == 1 }
        assertEquals("高级教练", list.findViewById<TextView>(R.id.tv_coach_condition_level).text.toString())
        coaches.tapItem(0)

        val detail = list.opened(CoachDetailActivity::class.java)
        idleUntil { detail.findViewById<TextView>(R.id.tv_coach_location).text == "静安旗舰店" }
        assertEquals("静老师", detail.findViewById<TextView>(R.id.tv_coach_name).text.toString())
        // The add-file view stays hidden for this member viewing a coach.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.iv_add_file).visibility)
        val album = detail.showTab(0, "相册")
        idleUntil { album.adapter?.itemCount == 1 }
        album.tapItem(0)
        assertEquals(ImagePreviewActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
        val videos = detail.showTab(1, "视频")
        idleUntil { videos.adapter?.itemCount == 1 }
        videos.tapItem(0)
        assertEquals(VideoPlayerActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
        val courses = detail.showTab(2, "课程")
        idleUntil { courses.adapter?.itemCount == 2 }
        courses.tapItem(0)
        // The course row passes its id as the courseId extra.
        assertEquals("41", detail.opened(CourseDetailActivity::class.java).intent.getStringExtra("courseId"))
    }

    @Test
    fun aCoachUploadsAnAlbumPhotoAndAVideoWithItsCover() {
        signIn("13800000002")
        val detail = coachDetailOfJing(coachList())
        idleUntil { detail.findViewById<View>(R.id.iv_add_file).visibility == View.VISIBLE }
        // A small file in the cache dir gives the picked path a real file behind it.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "pose.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val picked = Intent().putStringArrayListExtra("selectItems", arrayListOf(file.path))

        val album = detail.showTab(0, "相册")
        idleUntil { album.adapter?.itemCount == 1 }
        detail.findViewById<View>(R.id.iv_add_file).performClick()
        val pick = shadowOf(detail).nextStartedActivityForResult
        assertEquals(ImagePickerActivity::class.java.name, pick.intent.component!!.className)
        // Handing the file back as the picker's result triggers the upload; the album then grows
        // from 1 to 2.
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, picked)
        idleUntil { album.adapter!!.itemCount == 2 }
        assertEquals("文件上传成功", ShadowToast.getTextOfLatestToast())

        val videos = detail.showTab(1, "视频")
        idleUntil { videos.adapter?.itemCount == 1 }
        detail.findViewById<View>(R.id.iv_add_file).performClick()
        val uploadRequest = shadowOf(detail).nextStartedActivityForResult
        // On the video tab the add view starts the upload screen for a result instead of the
        // picker.
        assertEquals(300, uploadRequest.requestCode)
        val upload = detail.opened(CoachUploadActivity::class.java)
        upload.findViewById<View>(R.id.bt_to_save).performClick()
        assertEquals("请上传视频封面", ShadowToast.getTextOfLatestToast())
        // The cover and the video each start a picker for a result, and each gets the same picked
        // file back.
        for (id in listOf(R.id.cl_coach_video_face_photo, R.id.cl_option_video_title)) {
            upload.findViewById<View>(id).performClick()
            val request = shadowOf(upload).nextStartedActivityForResult
            shadowOf(upload).receiveResult(request.intent, Activity.RESULT_OK, picked)
        }
        idleUntil { upload.findViewById<TextView>(R.id.tv_option_video).text == "视频已上传" }
        upload.findViewById<View>(R.id.bt_to_save).performClick()
        idleUntil { upload.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(upload).resultCode)
        // The detail receives the upload result with no data and reloads its videos, going from 1
        // to 2.
        shadowOf(detail).receiveResult(uploadRequest.intent, Activity.RESULT_OK, null)
        idleUntil { videos.adapter!!.itemCount == 2 }
        assertTrue(ShadowToast.getTextOfLatestToast() == "文件上传成功")
    }
}
