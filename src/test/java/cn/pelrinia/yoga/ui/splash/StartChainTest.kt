/*
 * Drives the splash screen through Robolectric against a backend started once for the class, and
 * checks where each kind of launch leads. Every test begins from the prefs that firstInstall
 * resets. The splash helper builds the screen. laterStart marks consent given and the guide seen,
 * taps skip, and returns the intent the splash started. The permission test feeds that intent to
 * the permission library's bridge screen, answers it with a grant, and moves the clock on. The
 * link tests build MainActivity from the routed intent and scan what it starts next.
 */
package cn.pelrinia.yoga.ui.splash

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager2.widget.ViewPager2
import app.settings.AppPrefs
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.ui.common.guide.GuideActivity
import cn.pelrinia.yoga.ui.groupbuy.detail.GroupBuyDetailActivity
import cn.pelrinia.yoga.ui.main.MainActivity
import cn.pelrinia.yoga.ui.mall.detail.ProductDetailActivity
import cn.pelrinia.yoga.ui.mine.login.LoginActivity
import cn.pelrinia.yoga.ui.yoga.course.detail.CourseDetailActivity
import com.yanzhenjie.permission.bridge.BridgeActivity
import com.yanzhenjie.permission.bridge.RequestManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import java.util.concurrent.TimeUnit

/** From the launcher: consent, permissions, the count-down, the route to guide, login or main, and deep links. */
@RunWith(RobolectricTestRunner::class)
class StartChainTest {
    /**
     * Backend.start runs once for the whole class, before any test builds a screen.
     */
    companion object {
        @BeforeClass @JvmStatic fun backend() { Backend.start() }
    }

    private val app = MyApplication.instance
    private val prefs = app.kodein.direct.instance<AppPrefs>()

    /** AppPrefs is one instance per process (its singleton holder), so each test starts it as a first install. */
    @Before
    fun firstInstall() {
        prefs.isAgreeProtocol = false
        prefs.firstEnterApp = true
        prefs.isLogin = false
        // An empty openParams means no pending link; the link tests expect it to be empty again
        // once main has handled one.
        prefs.openParams = ""
    }

    /**
     * Grants the application the five permissions that the bridge screen is answered for; the
     * grant must come before the result call in the permission test.
     */
    private fun grantPermissions() = shadowOf(app).grantPermissions(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )


    /**
     * setup() runs the activity through create, start and resume, so the consent dialog or the
     * count-down is already live when this returns; a null intent builds a plain launch.
     */
    private fun splash(intent: Intent? = null) =
        Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()

    /** A later start: consent given, guide seen; the skip tap moves on. */
    private fun laterStart(intent: Intent? = null): Intent {
        prefs.isAgreeProtocol = true
        prefs.firstEnterApp = false
        val splash = splash(intent)
        // Tapping the count-down view skips the wait. The screen must then be finishing, and
        // nextStartedActivity both returns and removes the intent it started.
        splash.findViewById<TextView>(R.id.tv_count_down).performClick()
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun theFirstStartAsksForConsentAndDecliningLeaves() {
        val splash = splash()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // In this dialog the positive button declines: afterwards consent stays false and the
        // splash finishes.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(prefs.isAgreeProtocol)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun agreeingStoresItAndOnTheGrantInTheDeclaredPermissionScreenTheCountDownOpensTheGuideOnce() {
        // AndPermission asks through one thread per process, which waits until the last permission screen
        // answers; the tests share one process, so a screen an earlier test left open would hold it
        RequestManager::class.java.getDeclaredField("sManager").apply { isAccessible = true }.set(null, null)
        val splash = splash()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Here the negative button is the agreement; idling runs its click handling before consent
        // is checked.
        ShadowLooper.idleMainLooper()
        assertTrue(prefs.isAgreeProtocol)
        // The permission request arrives later, so the test polls until an intent is queued before
        // taking it.
        idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        val ask = shadowOf(splash).nextStartedActivity
        // a device starts only a screen that the manifest declares
        assertNotNull("the permission screen is declared", app.packageManager.resolveActivity(ask, 0))
        val bridge = Robolectric.buildActivity(BridgeActivity::class.java, ask).setup().get()
        // The shadow records the request code and the permissions the bridge asked for, and the
        // result below echoes them back.
        val asked = shadowOf(bridge).lastRequestedPermission
        grantPermissions()
        // A new IntArray holds zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // requested permission reads as granted.
        bridge.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        val skip = splash.findViewById<TextView>(R.id.tv_count_down)
        idleUntil { skip.visibility == View.INVISIBLE }
        assertEquals(View.INVISIBLE, skip.visibility)
        // Moving the main looper's clock on lets the count-down run out. Because this is a first
        // start and the guide has not been seen, the splash routes to the guide.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS)
        // The permission intent was already taken above, so the next queued intent must be the
        // guide.
        assertEquals(GuideActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aDeniedPermissionOffersTheAppsSettingsPage() {
        prefs.isAgreeProtocol = true
        val splash = splash()
        // Called directly, with the splash as both receiver and context, instead of being reached
        // through a real denial.
        splash.showAlwaysDeniedDialog(splash, listOf(Manifest.permission.ACCESS_FINE_LOCATION))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val settings = shadowOf(splash).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
    }

    @Test
    fun laterStartsOpenLoginWhenSignedOutAndMainWhenSignedIn() {
        prefs.isLogin = false
        val toLogin = laterStart()
        assertEquals(LoginActivity::class.java.name, toLogin.component!!.className)
        // Building login from the routed intent shows it starts from it. The same prefs then
        // switch to signed in for a second splash.
        Robolectric.buildActivity(LoginActivity::class.java, toLogin).setup()
        prefs.isLogin = true
        assertEquals(MainActivity::class.java.name, laterStart().component!!.className)
    }

    @Test
    fun aLinkOpensTheDetailItNamesFromMain() {
        prefs.isLogin = true
        val links = mapOf(
            "pageType=1&productId=12" to ProductDetailActivity::class.java,
            "pageType=2&gpId=5" to GroupBuyDetailActivity::class.java,
            "pageType=3&courseId=7" to CourseDetailActivity::class.java
        )
        for ((query, detail) in links) {
            // The link rides on the launch intent as an ACTION_VIEW URI; laterStart returns the
            // intent routed to main, which the next line builds.
            val toMain = laterStart(Intent(Intent.ACTION_VIEW, Uri.parse("pelrinia://open?$query")))
            val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
            // Gives main 400 ms of looper time to act on the pending link before its started
            // intents are read.
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
            // generateSequence drains started intents until it hits null, and firstOrNull stops at
            // the first one naming the expected detail, so any other screen main starts is passed
            // over.
            val next = generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component!!.className == detail.name }
            assertTrue("$query opens ${detail.simpleName}", next != null)
            assertFalse(Robolectric.buildActivity(detail, next).setup().get().isFinishing)
            // Handling a link clears openParams, so a later start does not open it again.
            assertEquals("", prefs.openParams)
        }
    }

    @Test
    fun aProductLinkWithANonNumericIdOpensNothingAndIsDropped() {
        prefs.isLogin = true
        val toMain = laterStart(Intent(Intent.ACTION_VIEW, Uri.parse("pelrinia://open?pageType=1&productId=abc")))
        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        // none drains every started intent and fails if any of them names the product detail.
        assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.none { it.component!!.className == ProductDetailActivity::class.java.name })
        assertEquals("", prefs.openParams)
    }

    @Test
    fun theGuideHasThreePagesAndTheLastOnesButtonOpensLogin() {
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        val pager = guide.findViewById<ViewPager2>(R.id.vp_guide_page)
        val enter = guide.findViewById<TextView>(R.id.tv_enter_app)
        assertEquals(3, pager.adapter!!.itemCount)
        // Jumps straight to the last page, index 2 of 3, without a smooth scroll, then idles so
        // the page change is handled before the button is checked.
        pager.setCurrentItem(2, false)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, enter.visibility)
        enter.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
    }
}
