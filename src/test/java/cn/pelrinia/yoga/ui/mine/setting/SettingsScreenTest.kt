/*
 * Robolectric tests for the settings screen opened from the mine tab, run against a freshly
 * prepared backend with a signed-in member. Each test opens the screen through settings(), which
 * waits for the loaded profile so no field is read blank. The profile test fills the form and then
 * reads the stored profile back through profile(), so it checks what the backend kept rather than
 * what the screen shows. The password test and the logout test end on the backend or the stored
 * session, not on the screen alone.
 */
package cn.pelrinia.yoga.ui.mine.setting

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.mainOnTab
import cn.pelrinia.yoga.opened
import cn.pelrinia.yoga.prefs
import cn.pelrinia.yoga.signIn
import cn.pelrinia.yoga.tabPage
import cn.pelrinia.yoga.tapRow
import cn.pelrinia.yoga.ui.main.MainActivity
import cn.pelrinia.yoga.ui.mine.login.LoginActivity
import cn.pelrinia.yoga.ui.mine.main.MineFragment
import cn.pelrinia.yoga.ui.mine.main.bean.UserInfoBean
import cn.pelrinia.yoga.ui.mine.reset.ResetPasswordActivity
import cn.pelrinia.yoga.ui.mine.awaitUploads
import cn.pelrinia.yoga.ui.mine.takePhoto
import kotlinx.coroutines.runBlocking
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

/** Settings, from the mine tab's gear: the profile edit and save, the password change and logging out. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    /**
     * The application instance whose Kodein container hands out the same services the screens use,
     * so profile() sees the backend the screens write to.
     */
    private val app = MyApplication.instance
    private lateinit var main: MainActivity

    @Before
    fun signedIn() {
        // The backend is prepared before signIn, since signing in and every later step talk to it.
        Backend.fresh()
        signIn()
        // Tab index 4 holds the MineFragment, whose gear row settings() taps.
        main = mainOnTab(4)
        // the mine tab shows the profile it fetched (and stores the name it shows)
        val name = main.tabPage<MineFragment>().findViewById<TextView>(R.id.tv_mine_name)
        // The name view starts empty, so non-empty text marks the profile fetch as done before any
        // test opens settings.
        idleUntil { name.text.isNotEmpty() }
    }

    /**
     * Taps the gear and returns the opened screen only once its nickname field holds text, so
     * tests never read or overwrite fields still waiting on the profile.
     */
    private fun settings(): MineSettingActivity {
        main.tapRow<MineFragment>(R.id.iv_mine_setting)
        return main.opened(MineSettingActivity::class.java).also { screen ->
            idleUntil { screen.findViewById<EditText>(R.id.et_user_name).text.isNotEmpty() }
        }
    }

    /**
     * Fetches the profile straight from UserService, blocking on the coroutine, so assertions
     * compare against the stored record.
     */
    private fun profile(): UserInfoBean = runBlocking { app.kodein.direct.instance<UserService>().fetchUserInfo().data }

    /**
     * Opens the picker behind row, confirms the latest dialog without changing it, and returns the
     * label's new text. The test never picks a date or place itself, so it compares the backend
     * against this returned value rather than a fixed one.
     */
    private fun confirmPicker(row: Int, label: TextView, screen: MineSettingActivity): String {
        screen.findViewById<View>(row).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        return label.text.toString()
    }

    @Test
    fun theProfileIsShownAndEditedAvatarNicknameBirthdayAndLocationAreSaved() {
        // Storage and camera are granted before the avatar row is tapped, so no permission request
        // stands between the tap and takePhoto.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val screen = settings()
        val name = screen.findViewById<EditText>(R.id.et_user_name)
        val birthday = screen.findViewById<TextView>(R.id.tv_user_birthday)
        val location = screen.findViewById<TextView>(R.id.tv_user_location)
        assertEquals("林小满", name.text.toString())
        assertEquals("女", screen.findViewById<TextView>(R.id.tv_user_sex).text.toString())
        assertEquals("1995-05-20", birthday.text.toString())
        assertEquals("上海市-上海市", location.text.toString())

        // A nickname of a single space counts as empty: the save tap shows the nickname prompt at
        // once, with no wait.
        name.setText(" ")
        screen.findViewById<View>(R.id.tv_common_right_title).performClick()
        assertEquals("请输入用户昵称", ShadowToast.getTextOfLatestToast())

        screen.findViewById<View>(R.id.cl_user_face).performClick()
        screen.takePhoto()
        // Waits for one upload to finish before saving, so the saved image URL is the uploaded
        // photo's.
        awaitUploads(1)
        name.setText("林满满")
        val newBirthday = confirmPicker(R.id.cl_user_birthday, birthday, screen)
        val newLocation = confirmPicker(R.id.cl_user_location, location, screen)
        screen.findViewById<View>(R.id.tv_common_right_title).performClick()
        // Saving is asynchronous, so the success toast is awaited before the profile is read back.
        idleUntil { ShadowToast.getTextOfLatestToast() == "更新用户信息成功" }
        profile().apply {
            assertEquals("林满满", this.name)
            // imgUrl is passed as the failure message, so a wrong URL shows itself.
            assertTrue(imgUrl, imgUrl.startsWith("file:") && imgUrl.endsWith(".jpg"))
            assertEquals(newBirthday, birthDate)
            // The location label joins province and city with a hyphen, as in the seeded value
            // checked above.
            assertEquals(newLocation, "$province-$city")
        }
    }

    @Test
    fun thePasswordChangeRefusesAMismatchAndAWrongOldPasswordAndThenTheNewPasswordSignsIn() {
        val screen = settings()
        screen.findViewById<View>(R.id.cl_user_modify_password).performClick()
        val change = screen.opened(ResetPasswordActivity::class.java)
        val submit = change.findViewById<View>(R.id.bt_reset_submit)
        // An empty form is refused on the first field, the old password.
        submit.performClick()
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast())
        change.findViewById<EditText>(R.id.et_old_psw).setText("123456")
        change.findViewById<EditText>(R.id.et_new_psw).setText("abcdef")
        // The confirmation differs from the new password only in its last letter, and the mismatch
        // toast is asserted with no wait, so this check runs before any request.
        change.findViewById<EditText>(R.id.et_confirm_new_psw).setText("abcdeg")
        submit.performClick()
        assertEquals("两次新密码输入不一致", ShadowToast.getTextOfLatestToast())
        ShadowLooper.idleMainLooper()
        change.findViewById<EditText>(R.id.et_confirm_new_psw).setText("abcdef")
        change.findViewById<EditText>(R.id.et_old_psw).setText("654321")
        submit.performClick()
        // A wrong old password gets past the local checks and is refused by the backend; the
        // screen stays open for another try.
        idleUntil { ShadowToast.getTextOfLatestToast() == "修改密码失败" }
        assertFalse(change.isFinishing)
        change.findViewById<EditText>(R.id.et_old_psw).setText("123456")
        submit.performClick()
        // Only a successful change finishes the screen.
        idleUntil { change.isFinishing }
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast())
        // Signing in with the new password shows that the change reached the backend.
        signIn("13800000001", "abcdef")
    }

    @Test
    fun loggingOutClearsTheSessionClosesMainAndOpensLogin() {
        val screen = settings()
        // The exit button finishes settings at once.
        screen.findViewById<View>(R.id.bt_to_exit).performClick()
        assertTrue(screen.isFinishing)
        // the mine tab hears EXIT_LOGIN
        ShadowLooper.idleMainLooper()
        // Main closes only after the looper runs, as the logout reaches the mine tab as a message.
        assertTrue(main.isFinishing)
        // Every session value in the prefs is cleared to an empty string, not only the login flag.
        assertFalse(prefs().isLogin)
        assertEquals("", prefs().token)
        assertEquals("", prefs().userId)
        assertEquals("", prefs().mallMemberId)
        assertEquals("", prefs().userName)
        main.opened(LoginActivity::class.java)
    }
}
