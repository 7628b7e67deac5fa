package cn.pelrinia.yoga

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.settings.AppPrefs
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.ui.main.MainActivity
import cn.pelrinia.yoga.ui.mine.login.LoginActivity
import cn.pelrinia.yoga.widget.BottomBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The app's prefs (one instance per process). */
fun prefs(): AppPrefs = MyApplication.instance.kodein.direct.instance()

/** Signs in as a user does: types phone and password on Login, taps the arrow, and waits for the saved session. */
fun signIn(phone: String = "13800000001", password: String = "123456") {
    prefs().isLogin = false
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    login.findViewById<EditText>(R.id.et_phone_num).setText(phone)
    login.findViewById<EditText>(R.id.et_password).setText(password)
    login.findViewById<View>(R.id.iv_to_login).performClick()
    idleUntil { prefs().isLogin }
}

/** Main as the launcher chain opens it for a signed-in user, on the tab at [index] (0 home … 4 mine). */
fun mainOnTab(index: Int = 0): MainActivity {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.findViewById<BottomBar>(R.id.bottom_bar).getItem(index)!!.performClick()
    ShadowLooper.idleMainLooper()
    return main
}

/** The screen this one started last, created and shown with the intent it was given. */
fun <T : Activity> Activity.opened(screen: Class<T>): T {
    val intent = shadowOf(this).nextStartedActivity
    assertEquals(screen.name, intent?.component?.className)
    return Robolectric.buildActivity(screen, intent).setup().get()
}

/** Lays the list out on a phone-sized screen and taps the row at [position]. */
fun RecyclerView.tapItem(position: Int) {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/** The screen this one starts after [tap], once the backend has answered (screens started before are dropped first). */
fun <T : Activity> Activity.openedOnAnswer(screen: Class<T>, tap: () -> Unit): T {
    while (shadowOf(this).nextStartedActivity != null) continue
    tap()
    idleUntil { shadowOf(this).peekNextStartedActivity() != null }
    return opened(screen)
}

/** Drags the refresh layout as a finger does: down (dy > 0) refreshes, up (dy < 0) loads more once its list shows its end. */
fun SmartRefreshLayout.pull(dy: Float) {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    val t = SystemClock.uptimeMillis()
    dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540f, 960f, 0))
    for (step in 1..10) dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, 540f, 960f + dy * step / 10, 0))
    dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 540f, 960f + dy, 0))
    ShadowLooper.idleMainLooper()
}
