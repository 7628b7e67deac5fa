/*
 * Drives registration and password reset from LoginActivity under Robolectric. The backend is
 * reset only once for the class, so the tests share its state and each uses its own phone number.
 * RegisterActivity shows one fragment per step: page() reads the view of the fragment added last,
 * and awaitPage waits until that fragment has the expected type. smsCode(phone) supplies the code
 * the backend sent, and profile() reads the stored member back to check what registration saved.
 * login() clears the stored sign-in before building LoginActivity, so each test starts signed out
 * even though an earlier one signed in.
 */
package cn.pelrinia.yoga.ui.mine.register

import android.Manifest
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.dialogWith
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.opened
import cn.pelrinia.yoga.prefs
import cn.pelrinia.yoga.signIn
import cn.pelrinia.yoga.ui.main.MainActivity
import cn.pelrinia.yoga.ui.mine.completeWechatSignIn
import cn.pelrinia.yoga.ui.mine.login.LoginActivity
import cn.pelrinia.yoga.ui.mine.main.bean.UserInfoBean
import cn.pelrinia.yoga.ui.mine.register.page.CompleteRegisterFragment
import cn.pelrinia.yoga.ui.mine.register.page.InputCodeFragment
import cn.pelrinia.yoga.ui.mine.register.page.ResetPasswordFragment
import cn.pelrinia.yoga.ui.mine.register.page.SetUserFaceFragment
import cn.pelrinia.yoga.ui.mine.awaitUploads
import cn.pelrinia.yoga.ui.mine.takePhoto
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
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
import java.util.concurrent.TimeUnit
import cn.pelrinia.yoga.smsCode

/** Register in four pages (phone, SMS code, avatar and nickname, the rest) and the forgotten password, from Login. */
@RunWith(RobolectricTestRunner::class)
class RegisterScreenTest {
    companion object {
        /**
         * One reset for all tests; the distinct phones 13900000011 to 13900000015 keep one test's
         * registration from blocking another's.
         */
        @BeforeClass @JvmStatic fun backend() { Backend.fresh() }
    }

    private val app = MyApplication.instance

    private fun login(): LoginActivity {
        // Cleared before the activity is built, so waits on isLogin later in a test can only pass
        // after a new sign-in.
        prefs().isLogin = false
        return Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    /**
     * Pages are added one after another, so the last fragment is the page on show.
     */
    private fun RegisterActivity.page(): View = supportFragmentManager.fragments.last().requireView()

    /**
     * reified lets the type check run on the fragment's class; the wait covers the delay before
     * the next page is added.
     */
    private inline fun <reified T> RegisterActivity.awaitPage(): View {
        idleUntil { supportFragmentManager.fragments.last() is T }
        return page()
    }

    /** Pages one and two: the phone, then the code the backend sent for it. */
    private fun RegisterActivity.phoneAndCode(phone: String) {
        page().findViewById<EditText>(R.id.et_phone_num).setText(phone)
        page().findViewById<View>(R.id.bt_send_code).performClick()
        // Typing the code is the whole step: no button is pressed, and the next page comes once it
        // is checked.
        awaitPage<InputCodeFragment>().findViewById<EditText>(R.id.verification_code_view).setText(smsCode(phone))
    }

    /**
     * Opens the picker, confirms whatever it shows and returns the text the label now holds, so
     * the caller can compare it with the saved profile.
     */
    private fun confirmPicker(label: TextView): String {
        label.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        return label.text.toString()
    }

    /**
     * Reads the signed-in member's profile from the backend, not from prefs.
     */
    private fun profile(): UserInfoBean = runBlocking { app.kodein.direct.instance<UserService>().fetchUserInfo().data }

    @Test
    fun aNewUserRegistersInFourPagesAndIsSignedIn() {
        // Storage and camera are granted up front, so the avatar tap goes straight to taking a
        // photo.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val login = login()
        login.findViewById<View>(R.id.tv_to_register).performClick()
        val register = login.opened(RegisterActivity::class.java)
        register.phoneAndCode("13900000011")
        val face = register.awaitPage<SetUserFaceFragment>()
        face.findViewById<View>(R.id.iv_option_user_face).performClick()
        register.takePhoto()
        // Waits for the one photo upload to finish before the nickname page moves on.
        awaitUploads(1)
        face.findViewById<EditText>(R.id.et_nick_name).setText("新学员")
        face.findViewById<View>(R.id.bt_user_face_next).performClick()
        val last = register.awaitPage<CompleteRegisterFragment>()
        last.findViewById<View>(R.id.tv_gender_female).performClick()
        val birthday = confirmPicker(last.findViewById(R.id.tv_option_birthday))
        val location = confirmPicker(last.findViewById(R.id.tv_option_location))
        last.findViewById<EditText>(R.id.et_password).setText("abcdef")
        last.findViewById<View>(R.id.bt_complete_register).performClick()
        // isLogin is set only after registration completes and the new member is signed in.
        idleUntil { prefs().isLogin }

        assertEquals("13900000011", prefs().phoneNum)
        assertEquals("新学员", prefs().userName)
        // The message argument shows the actual avatar value if the check fails.
        assertTrue(prefs().userAvatar, prefs().userAvatar.startsWith("file:") && prefs().userAvatar.endsWith(".jpg"))
        assertTrue(register.isFinishing)
        // FINISH_LOGIN closed the login screen
        assertTrue(login.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(register).nextStartedActivity.component!!.className)
        profile().apply {
            assertEquals("新学员", name)
            assertEquals(prefs().userAvatar, imgUrl)
            // "2" is the sex the backend stores after the female option is chosen; the male option
            // gives "1" in a later test.
            assertEquals("2", sex)
            assertEquals(birthday, birthDate)
            assertEquals(location, "$province-$city")
        }
        // Signing in again with the new phone and password proves the password was stored.
        signIn("13900000011", "abcdef")
    }

    /**
     * The code page counts down sixty seconds after each send, and the resend button works only
     * once that ends.
     */
    @Test
    fun theCodeIsSentOnEntryAndAskedAgainOnlyAfterTheSixtySecondCountDown() {
        val login = login()
        login.findViewById<View>(R.id.tv_to_register).performClick()
        val register = login.opened(RegisterActivity::class.java)
        val phonePage = register.page()
        val send = phonePage.findViewById<Button>(R.id.bt_send_code)
        phonePage.findViewById<EditText>(R.id.et_phone_num).setText("1390000001")
        // Ten digits keep the send button disabled; the eleven-digit number enables it.
        assertFalse(send.isEnabled)
        phonePage.findViewById<EditText>(R.id.et_phone_num).setText("13900000012")
        assertTrue(send.isEnabled)
        send.performClick()
        val codePage = register.awaitPage<InputCodeFragment>()
        val first = smsCode("13900000012")
        val again = codePage.findViewById<Button>(R.id.bt_send_code)
        // Arriving on the code page sends the code and starts the countdown, so resend is
        // disabled.
        idleUntil { !again.isEnabled }
        assertEquals("验证码已发至+86 13900000012", codePage.findViewById<TextView>(R.id.tv_input_phone_num).text.toString())
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        assertFalse(again.isEnabled)
        // Thirty seconds in, the button still shows the remaining seconds and stays disabled.
        assertTrue(again.text.toString(), again.text.endsWith("s重新获取"))
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS)
        // At 61 seconds the countdown is over and the button is back to its plain label.
        assertTrue(again.isEnabled)
        assertEquals("获取验证码", again.text.toString())
        again.performClick()
        idleUntil { !again.isEnabled }
        // The second send gives the phone a new code.
        assertNotEquals(first, smsCode("13900000012"))
    }

    @Test
    fun aWrongCodeIsClearedAndARegisteredPhoneGetsNoCode() {
        val register = login().apply { findViewById<View>(R.id.tv_to_register).performClick() }.opened(RegisterActivity::class.java)
        register.page().findViewById<EditText>(R.id.et_phone_num).setText("13900000015")
        register.page().findViewById<View>(R.id.bt_send_code).performClick()
        val box = register.awaitPage<InputCodeFragment>().findViewById<EditText>(R.id.verification_code_view)
        // Each digit is raised by one, wrapping 9 to 0, so the code keeps its length but every
        // digit is wrong, for example 4 becomes 5.
        box.setText(smsCode("13900000015").map { '0' + (it - '0' + 1) % 10 }.joinToString(""))
        idleUntil { ShadowToast.getTextOfLatestToast() == "验证码错误，请重新输入" }
        // The wrong code is cleared from the box after the error toast.
        assertEquals("", box.text.toString())

        val again = login().apply { findViewById<View>(R.id.tv_to_register).performClick() }.opened(RegisterActivity::class.java)
        // 13800000001 is already registered, so the code page shows a send error instead of the
        // phone number.
        again.page().findViewById<EditText>(R.id.et_phone_num).setText("13800000001")
        again.page().findViewById<View>(R.id.bt_send_code).performClick()
        val label = again.awaitPage<InputCodeFragment>().findViewById<TextView>(R.id.tv_input_phone_num)
        idleUntil { label.text.toString() == "验证码发送出错" }
    }

    /**
     * With a valid password, the finish button asks in turn for gender, then birthday, then
     * location, one toast each.
     */
    @Test
    fun theLastPageAsksForAPasswordOfSixThenGenderBirthdayAndLocationInTurn() {
        val login = login()
        login.findViewById<View>(R.id.tv_to_register).performClick()
        val register = login.opened(RegisterActivity::class.java)
        register.phoneAndCode("13900000013")
        register.awaitPage<SetUserFaceFragment>().findViewById<View>(R.id.bt_user_face_next).performClick()
        val last = register.awaitPage<CompleteRegisterFragment>()
        val done = last.findViewById<View>(R.id.bt_complete_register)
        // Five characters leave the finish button disabled; six enable it.
        last.findViewById<EditText>(R.id.et_password).setText("abcde")
        assertFalse(done.isEnabled)
        last.findViewById<EditText>(R.id.et_password).setText("abcdef")
        assertTrue(done.isEnabled)
        done.performClick()
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast())
        last.findViewById<View>(R.id.iv_option_male).performClick()
        done.performClick()
        assertEquals("请选择生日", ShadowToast.getTextOfLatestToast())
        confirmPicker(last.findViewById(R.id.tv_option_birthday))
        done.performClick()
        assertEquals("请选择所在地", ShadowToast.getTextOfLatestToast())
        confirmPicker(last.findViewById(R.id.tv_option_location))
        done.performClick()
        idleUntil { prefs().isLogin }
        // Choosing male stores sex "1".
        assertEquals("1", profile().sex)
    }

    @Test
    fun anUnknownWechatAccountRegistersWithItsOpenIdAndThenSignsInByIt() {
        val login = login()
        login.findViewById<View>(R.id.iv_third_wechat_login).performClick()
        // The open id "wx-open-2" is unknown to the backend, so sign-in offers a dialog instead of
        // signing in.
        completeWechatSignIn("wx-open-2")
        // The dialog's button for having no account opens the register screen.
        dialogWith(R.id.tv_already_not_own_account).findViewById<View>(R.id.tv_already_not_own_account).performClick()
        val register = login.opened(RegisterActivity::class.java)
        register.phoneAndCode("13900000014")
        register.awaitPage<SetUserFaceFragment>().findViewById<View>(R.id.bt_user_face_next).performClick()
        val last = register.awaitPage<CompleteRegisterFragment>()
        last.findViewById<View>(R.id.tv_gender_male).performClick()
        confirmPicker(last.findViewById(R.id.tv_option_birthday))
        confirmPicker(last.findViewById(R.id.tv_option_location))
        last.findViewById<EditText>(R.id.et_password).setText("abcdef")
        last.findViewById<View>(R.id.bt_complete_register).performClick()
        idleUntil { prefs().isLogin }
        // Remembers the new member's id so the second WeChat sign-in can be checked against it.
        val newUser = prefs().userId

        val again = login()
        again.findViewById<View>(R.id.iv_third_wechat_login).performClick()
        completeWechatSignIn("wx-open-2")
        // The same open id now signs in directly to the same member, with no dialog.
        idleUntil { prefs().isLogin }
        assertEquals(newUser, prefs().userId)
        assertEquals("13900000014", prefs().phoneNum)
    }

    @Test
    fun aForgottenPasswordIsResetThroughTheSmsCode() {
        val login = login()
        login.findViewById<View>(R.id.tv_find_password).performClick()
        val register = login.opened(RegisterActivity::class.java)
        register.phoneAndCode("13800000002")
        // Coming from the forgotten-password link, the page after the code is the reset page, not
        // the avatar page.
        val reset = register.awaitPage<ResetPasswordFragment>()
        reset.findViewById<EditText>(R.id.et_reset_password).setText("newpass")
        reset.findViewById<View>(R.id.bt_finish_reset).performClick()
        idleUntil { register.isFinishing }
        signIn("13800000002", "newpass")
        // The seed phone 13800000002 belongs to user "2", and the new password now signs it in.
        assertEquals("2", prefs().userId)
    }
}
