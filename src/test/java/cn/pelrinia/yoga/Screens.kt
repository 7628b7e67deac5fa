package cn.pelrinia.yoga

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.settings.AppPrefs
import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.ui.main.MainActivity
import cn.pelrinia.yoga.ui.mine.login.LoginActivity
import cn.pelrinia.yoga.widget.BottomBar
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

/**
 * Gives this test an event bus of its own. Screens of earlier tests stay resumed (Robolectric destroys none) and
 * LiveEventBus lives as long as the JVM, so they would otherwise answer the events this test posts.
 */
fun freshEventBus() {
    val core = LiveEventBusCore.get()
    (core.javaClass.getDeclaredField("bus").apply { isAccessible = true }.get(core) as MutableMap<*, *>).clear()
}

/** Lays the list out on a phone-sized screen and taps the row at [position]. */
fun RecyclerView.tapItem(position: Int) {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/** Like [opened], for a screen started once the backend has answered: runs the main looper until it is the last one started. */
fun <T : Activity> Activity.awaitOpened(screen: Class<T>): T {
    idleUntil { shadowOf(this).peekNextStartedActivity()?.component?.className == screen.name }
    return opened(screen)
}

/** Lays the list out on a phone-sized screen and pulls it up past its end, as a user does to load more. */
fun SmartRefreshLayout.pullUp() {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    (0 until childCount).map(::getChildAt).filterIsInstance<RecyclerView>().forEach { it.scrollToPosition(it.adapter!!.itemCount - 1) }
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    val time = SystemClock.uptimeMillis()
    for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 1500f, MotionEvent.ACTION_MOVE to 1400f,
            MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_UP to 200f)) {
        MotionEvent.obtain(time, time, action, 540f, y, 0).also { dispatchTouchEvent(it) }.recycle()
    }
}

/** A copy of the backend's row of [table] whose [key] is [value] (what the server now holds), or null. */
fun backendRow(table: String, key: String, value: String): JsonObject? = backendState { root ->
    root.getAsJsonArray(table)?.map { it.asJsonObject }?.firstOrNull { it[key]?.asString == value }?.deepCopy()
}

/**
 * Settles a yoga order (course, live room or group buy) in the backend as the payment provider would. The app's
 * payment answers unpaid, so only test code pays.
 */
fun payInBackend(orderId: String, payTypeName: String = "支付宝支付") = backendState { root ->
    val order = root.getAsJsonArray("yogaOrders").map { it.asJsonObject }.first { it["orderId"].asString == orderId }
    order.addProperty("paid", true)
    order.addProperty("payTypeName", payTypeName)
    order.addProperty("paymentTime", "2026-12-16 10:00:00")
}

private fun <T> backendState(use: (JsonObject) -> T): T {
    val server = Backend.start()
    val state = server.javaClass.getDeclaredField("state").apply { isAccessible = true }.get(server)
    val root = state.javaClass.getDeclaredField("root").apply { isAccessible = true }.get(state) as JsonObject
    return synchronized(state) { use(root) }
}
