/*
 * Tests the login screen against the backend: the input rules that enable the arrow, a refused
 * password, the session saved in prefs, and third-party sign-in that binds an unknown openId to a
 * phone through an SMS code. The backend is reset once for the class, and the binding test depends
 * on that shared state within itself, because its second sign-in relies on the bind it has just
 * made. Each test opens a new LoginActivity, which starts by clearing any stored session.
 */
package cn.pelrinia.yoga.ui.mine.login

import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.dialogWith
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.opened
import cn.pelrinia.yoga.prefs
import cn.pelrinia.yoga.ui.main.MainActivity
import cn.pelrinia.yoga.ui.mine.completeWechatSignIn
import cn.pelrinia.yoga.ui.mine.third.ThirdLoginBindActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import cn.pelrinia.yoga.smsCode

/** Login as Splash opens it: phone and password, and WeChat/QQ sign-in with binding a phone, against the replacement backend. */
@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {
    /**
     * Runs once before all the tests in the class, so an account bound by one test stays bound for
     * the rest.
     */
    companion object {
        @BeforeClass @JvmStatic fun backend() { Backend.fresh() }
    }

    /**
     * Each call builds a separate LoginActivity, taken through create, start and resume.
     */
    private fun login() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /**
     * Sets both fields, replacing whatever text was in them before.
     */
    private fun LoginActivity.type(phone: String, password: String) {
        findViewById<EditText>(R.id.et_phone_num).setText(phone)
        findViewById<EditText>(R.id.et_password).setText(password)
    }

    @Test
    fun theArrowTakesATapOnlyAtElevenDigitsAndSixCharacters() {
        val login = login()
        val arrow = login.findViewById<View>(R.id.iv_to_login)
        assertFalse(arrow.isClickable)
        login.type("1380000000", "123456")
        assertFalse(arrow.isClickable)
        login.type("13800000001", "12345")
        assertFalse(arrow.isClickable)
        login.type("13800000001", "123456")
        assertTrue(arrow.isClickable)
        login.type("13800000001", "12345 ")
        assertFalse(arrow.isClickable)
    }

    @Test
    fun aWrongPasswordShowsTheBackendsRefusalAndSavesNoSession() {
        val login = login()
        login.type("13800000001", "654321")
        login.findViewById<View>(R.id.iv_to_login).performClick()
        // Waits for any toast first and then checks the exact text, so a wrong message fails the
        // assertion instead of timing out.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(prefs().isLogin)
        assertFalse(login.isFinishing)
    }

    @Test
    fun openingLoginClearsTheSessionAndSigningInSavesTheNewOneAndOpensMain() {
        // Seeds prefs with an old session so the test can show that opening login wipes it.
        prefs().apply { isLogin = true; token = "old-token"; userId = "9"; userName = "旧用户" }
        val login = login()
        assertFalse(prefs().isLogin)
        assertEquals("", prefs().token)
        assertEquals("", prefs().userName)
        login.type("13800000001", "123456")
        login.findViewById<View>(R.id.iv_to_login).performClick()
        idleUntil { prefs().isLogin }
        prefs().apply {
            assertEquals("1", userId)
            assertEquals("M1", mallMemberId)
            assertEquals("13800000001", phoneNum)
            assertEquals("林小满", userName)
            assertEquals("https://img.service.example/user/1.png", userAvatar)
            // Only the token's length of 32 is checked, because its value changes from one sign-in
            // to the next.
            assertEquals(32, token.length)
        }
        assertTrue(login.isFinishing)
        // Login finishes itself and starts Main.
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun aCancelledWechatSignInStaysAndAnUnknownOpenIdIsBoundToAPhoneByItsSmsCode() {
        val login = login()
        // the ShareSDK stand-in answers cancel: nothing changes
        login.findViewById<View>(R.id.iv_third_qq_login).performClick()
        // The QQ button is tapped before WeChat, and neither tap changes the session.
        login.findViewById<View>(R.id.iv_third_wechat_login).performClick()
        // Idling lets the cancel callback run before the state is checked.
        ShadowLooper.idleMainLooper()
        assertFalse(prefs().isLogin)
        assertFalse(login.isFinishing)
        // WeChat answers with an openId no account holds: the code offers to bind it
        completeWechatSignIn("wx-open-1")
        // Finds the shown dialog by a view it contains.
        val hint = dialogWith(R.id.tv_third_login_hint_title)
        assertEquals("您的微信尚未绑定账号", hint.findViewById<TextView>(R.id.tv_third_login_hint_title).text.toString())
        // Choosing the existing-account option opens the phone bind screen.
        hint.findViewById<View>(R.id.tv_already_own_account).performClick()
        val bind = login.opened(ThirdLoginBindActivity::class.java)
        bind.findViewById<EditText>(R.id.et_third_login_bind_phone).setText("13800000001")
        bind.findViewById<View>(R.id.bt_save_third_bind).performClick()
        // Saving before any code has been sent is refused on the screen itself.
        assertEquals("请发送验证码", ShadowToast.getTextOfLatestToast())
        bind.findViewById<View>(R.id.tv_third_login_send_bind_code).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "验证码发送成功" }
        // Uses the code the backend issued for that phone number, so the bind goes through.
        bind.findViewById<EditText>(R.id.et_third_login_bind_code).setText(smsCode("13800000001"))
        bind.findViewById<View>(R.id.bt_save_third_bind).performClick()
        idleUntil { prefs().isLogin }
        assertEquals("1", prefs().userId)
        assertTrue(bind.isFinishing)
        // FINISH_LOGIN closed the login screen too
        assertTrue(login.isFinishing)
        // Main is started by the bind screen, not by login.
        assertEquals(MainActivity::class.java.name, shadowOf(bind).nextStartedActivity.component!!.className)

        // the bound openId now signs in at once
        val again = login()
        // A WeChat answer with the now-bound openId signs in directly, without showing the bind
        // dialog.
        again.findViewById<View>(R.id.iv_third_wechat_login).performClick()
        completeWechatSignIn("wx-open-1")
        idleUntil { prefs().isLogin }
        assertEquals("1", prefs().userId)
        assertTrue(again.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }
}
