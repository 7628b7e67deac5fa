/*
 * Exercises three screens opened from rows of the mine tab: the member card list, the coach
 * qualification form with its photo uploads, and the feedback form. The backend is reset once for
 * the whole class, not per test, so the tests share its state and each signs in itself. Form
 * validation is checked through the latest toast after each tap on a submit button.
 */
package cn.pelrinia.yoga.ui.mine

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.layOutOnPhone
import cn.pelrinia.yoga.mainOnTab
import cn.pelrinia.yoga.opened
import cn.pelrinia.yoga.signIn
import cn.pelrinia.yoga.tapRow
import cn.pelrinia.yoga.texts
import cn.pelrinia.yoga.ui.mine.auth.QuaraDorActivity
import cn.pelrinia.yoga.ui.mine.feedback.FeedBackActivity
import cn.pelrinia.yoga.ui.mine.main.MineFragment
import cn.pelrinia.yoga.ui.mine.member.MemberCardCenterActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Member cards, the coach qualification and feedback, each from its row of the mine tab. */
@RunWith(RobolectricTestRunner::class)
class MineScreensTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() { Backend.fresh() }
    }

    private val app = MyApplication.instance

    @Test
    fun theMemberCardsShowEachCardsNumberCountLeftAndExpiry() {
        signIn()
        val main = mainOnTab(4)
        main.tapRow<MineFragment>(R.id.cl_mine_vip_center)
        val cards = main.opened(MemberCardCenterActivity::class.java).findViewById<RecyclerView>(R.id.rv_member_card_center)
        idleUntil { (cards.adapter?.itemCount ?: 0) > 0 }
        // Laying the list out creates its view holders; without it,
        // `findViewHolderForAdapterPosition` below would return null.
        cards.layOutOnPhone()
        assertEquals(2, cards.adapter!!.itemCount)
        // `texts` reads the row's text views in order: card name, number, visits left and expiry,
        // as the reset backend holds them.
        assertEquals(listOf("20次卡", "YG20260071", "剩余次数：17次", "到期时间：2030-06-30"), texts(cards.findViewHolderForAdapterPosition(0)!!.itemView))
        assertEquals(listOf("体验卡", "YG20250072", "剩余次数：1次", "到期时间：2025-01-31"), texts(cards.findViewHolderForAdapterPosition(1)!!.itemView))
    }

    @Test
    fun aCoachQualificationNeedsItsFourPhotosAndThenWaitsForReview() {
        // Storage and camera are granted before the screen opens, so picking and taking photos
        // needs no permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        signIn()
        val main = mainOnTab(4)
        main.tapRow<MineFragment>(R.id.cl_mine_auth)
        val screen = main.opened(QuaraDorActivity::class.java)
        val form = screen.findViewById<View>(R.id.sv_coach_auth_content_container)
        val waiting = screen.findViewById<View>(R.id.cl_coach_auth_wait_container)
        assertEquals(View.VISIBLE, form.visibility)
        screen.findViewById<EditText>(R.id.et_coach_name).setText("林小满")
        screen.findViewById<EditText>(R.id.et_coach_phone).setText("13800000001")
        screen.findViewById<EditText>(R.id.et_coach_card).setText("310101199505200021")
        screen.findViewById<EditText>(R.id.et_coach_mark).setText("持有RYT200证书")
        screen.findViewById<View>(R.id.bt_to_auth).performClick()
        // With every text field filled, the first thing reported missing is the qualification
        // photo.
        assertEquals("请上传教练资格证照片", ShadowToast.getTextOfLatestToast())
        val photos = listOf(R.id.iv_coach_qualifications_photo, R.id.iv_coach_face_photo, R.id.iv_coach_id_card_front_photo, R.id.iv_coach_id_card_reverse_photo)
        // Photos are taken one at a time, each waiting for its upload. The count is cumulative, so
        // after photo `index` there must be `index + 1` uploaded files, ending at four.
        photos.forEachIndexed { index, photo ->
            screen.findViewById<View>(photo).performClick()
            screen.takePhoto()
            awaitUploads(index + 1)
        }
        screen.findViewById<View>(R.id.bt_to_auth).performClick()
        // A successful submit swaps the form for the waiting panel.
        idleUntil { waiting.visibility == View.VISIBLE }
        assertEquals(View.GONE, form.visibility)

        // the application under review keeps the form closed
        main.tapRow<MineFragment>(R.id.cl_mine_auth)
        // This is a new screen instance, so its waiting state comes from the backend rather than
        // from the first screen's views.
        val again = main.opened(QuaraDorActivity::class.java)
        idleUntil { again.findViewById<View>(R.id.cl_coach_auth_wait_container).visibility == View.VISIBLE }
    }

    @Test
    fun feedbackNeedsTextAndAPhoneThenIsSentAndTheScreenCloses() {
        signIn()
        val main = mainOnTab(4)
        main.tapRow<MineFragment>(R.id.cl_feed_back)
        val screen = main.opened(FeedBackActivity::class.java)
        val send = screen.findViewById<View>(R.id.bt_submit_feed_back)
        send.performClick()
        assertEquals("请输入您的反馈", ShadowToast.getTextOfLatestToast())
        screen.findViewById<EditText>(R.id.et_feed_back_content).setText("希望增加晚间课程")
        // The counter shows the typed length over 120; "希望增加晚间课程" is 8 characters.
        assertEquals("8/120", screen.findViewById<TextView>(R.id.tv_feed_back_content_length).text.toString())
        send.performClick()
        // With text but no phone, the send is refused with the phone prompt; the text is checked
        // first and the phone second.
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast())
        screen.findViewById<EditText>(R.id.et_feed_back_phone).setText("13800000001")
        send.performClick()
        // After a valid send the screen finishes, and only then is the success toast read.
        idleUntil { screen.isFinishing }
        assertEquals("意见反馈成功", ShadowToast.getTextOfLatestToast())
    }
}
