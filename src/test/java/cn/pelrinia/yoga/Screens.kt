package cn.pelrinia.yoga

import android.app.Activity
import android.app.Dialog
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.settings.AppPrefs
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.ui.main.MainActivity
import cn.pelrinia.yoga.ui.mine.login.LoginActivity
import cn.pelrinia.yoga.widget.BottomBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import okhttp3.OkHttpClient
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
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

/** The view of Main's tab page [F]. */
inline fun <reified F : Fragment> MainActivity.tabPage(): View = supportFragmentManager.fragments.first { it is F }.requireView()

/** Taps the row [row] on Main's tab page [F], as a user does on the shown tab. */
inline fun <reified F : Fragment> MainActivity.tapRow(row: Int) = tabPage<F>().findViewById<View>(row).performClick()

/** This view and every view under it. */
fun View.all(): List<View> = if (this is ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).all() } else listOf(this)

/** Every text under [view], in order. */
fun texts(view: View): List<String> = view.all().filterIsInstance<TextView>().map { it.text.toString() }

/** The screen this one started last, created and shown with the intent it was given. */
fun <T : Activity> Activity.opened(screen: Class<T>): T {
    val intent = shadowOf(this).nextStartedActivity
    assertEquals(screen.name, intent?.component?.className)
    return Robolectric.buildActivity(screen, intent).setup().get()
}

/** Measures and lays this view out on a phone-sized screen, 1080 × 1920. */
fun View.layOutOnPhone() {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
}

/** The row at [position] of this list laid out on a phone-sized screen; null when it falls outside. */
fun RecyclerView.shownRow(position: Int): View? {
    layOutOnPhone()
    return findViewHolderForAdapterPosition(position)?.itemView
}

/** Lays the list out on a phone-sized screen and taps the row at [position]. */
fun RecyclerView.tapItem(position: Int) {
    shownRow(position)!!.performClick()
}

/** The screen this one starts after [tap], once the backend has answered (screens started before are dropped first). */
fun <T : Activity> Activity.openedOnAnswer(screen: Class<T>, tap: () -> Unit): T {
    while (shadowOf(this).nextStartedActivity != null) continue
    tap()
    return awaitOpened(screen)
}

/**
 * Drags the refresh layout as a finger does: down (dy > 0) refreshes, up (dy < 0) at the list's end loads more.
 * As a user waits for a spinner to go, it first waits for the last refresh or load to finish.
 */
fun SmartRefreshLayout.pull(dy: Float) {
    idleUntil { state == RefreshState.None }
    layOutOnPhone()
    if (dy < 0) {
        (0 until childCount).map(::getChildAt).filterIsInstance<RecyclerView>().forEach { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        layOutOnPhone()
    }
    val t = SystemClock.uptimeMillis()
    dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540f, 960f, 0))
    for (step in 1..10) dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, 540f, 960f + dy * step / 10, 0))
    dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 540f, 960f + dy, 0))
    ShadowLooper.idleMainLooper()
}

/** The dialog showing the view [id], once one shows (not a loading dialog that goes before it). */
fun dialogWith(id: Int): Dialog {
    val shown = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null } }
    idleUntil { shown() != null }
    return shown()!!
}

/** Like [opened], for a screen started once the backend has answered: runs the main looper until it is the last one started. */
fun <T : Activity> Activity.awaitOpened(screen: Class<T>): T {
    idleUntil { shadowOf(this).peekNextStartedActivity()?.component?.className == screen.name }
    return opened(screen)
}

/** A copy of the backend's row of [table] whose [key] is [value] (what the server now holds), or null. */
fun backendRow(table: String, key: String, value: String): JsonObject? = backendState { root ->
    root.getAsJsonArray(table)?.map { it.asJsonObject }?.firstOrNull { it[key]?.asString == value }?.deepCopy()
}

/**
 * Settles an order in the backend as the payment provider would (a yoga order by its orderId, or a mall order:
 * table "orders", key "orderSn": every store's order of that checkout). The app's payment answers unpaid, so only test code pays.
 */
fun payInBackend(orderId: String, payTypeName: String = "支付宝支付", table: String = "yogaOrders", key: String = "orderId") = backendState { root ->
    for (order in root.getAsJsonArray(table).map { it.asJsonObject }.filter { it[key].asString == orderId }) {
        order.addProperty("paid", true)
        order.addProperty("payTypeName", payTypeName)
        order.addProperty("paymentTime", "2026-12-16 10:00:00")
    }
}

/** Runs [block] while the backend also lists [count] copies of its product [productId] under new ids (9001 on), as a shop with more of it. */
fun withProductCopies(productId: String, count: Int, block: () -> Unit) {
    val copies = backendState { root ->
        val products = root.getAsJsonArray("products")
        val row = products.map { it.asJsonObject }.first { it["productId"].asString == productId }
        (1..count).map { row.deepCopy().apply { addProperty("productId", (9000 + it).toString()) } }.onEach(products::add)
    }
    try {
        block()
    } finally {
        backendState { root -> copies.forEach { root.getAsJsonArray("products").remove(it) } }
    }
}

/** Runs [load] while the backend's [table] holds an unreadable row, as on a server fault that refuses the requests reading it; the table is back once they are answered. */
fun refused(table: String, load: () -> Unit) {
    val rows = backendState { it.remove(table).also { _ -> it.add(table, JsonArray().apply { add(0) }) } }
    try {
        load()
        val calls = MyApplication.instance.kodein.direct.instance<OkHttpClient>().dispatcher
        idleUntil { calls.runningCallsCount() == 0 }
    } finally {
        backendState { it.add(table, rows) }
    }
    ShadowLooper.idleMainLooper()
}

/** The SMS code the backend issued for [phone]: no SMS is sent, the backend prints the code and keeps it. */
fun smsCode(phone: String): String {
    val state = backend()
    val codes = state.field("codes") as Map<*, *>
    idleUntil { synchronized(state) { codes[phone] != null } }
    return synchronized(state) { codes[phone] as String }
}

/** Reads or changes what the backend holds (its seed-shaped root), as the server itself would, one request at a time. */
private fun <T> backendState(use: (JsonObject) -> T): T {
    val state = backend()
    return synchronized(state) { use(state.field("root") as JsonObject) }
}

/** The running backend's state (stubs/backend: package-private there, so it is read by reflection). */
private fun backend(): Any = Backend.start().field("state")

private fun Any.field(name: String): Any = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
