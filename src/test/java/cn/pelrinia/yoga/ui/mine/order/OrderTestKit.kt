package cn.pelrinia.yoga.ui.mine.order

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.data.http.api.MallService
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.dialogWith
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.layOutOnPhone
import cn.pelrinia.yoga.ui.mine.order.bean.OrderInfoBean
import com.drakeet.multitype.MultiTypeAdapter
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.shadows.ShadowLooper

/** Test-side helpers of the order screens' tests: orders placed and read through the app's own services. */
object OrderTestKit {
    private fun mall() = MyApplication.instance.kodein.direct.instance<MallService>()
    private fun user() = MyApplication.instance.kodein.direct.instance<UserService>()

    /** Places an unpaid order of one of each SKU at the seed address, as checkout submits it; its order number. */
    fun newOrder(vararg skuIds: Int): String = runBlocking {
        val lines = skuIds.joinToString(",") { """{"skuId":$it,"productQuantity":1}""" }
        mall().submitOrder("""{"addrId":"181","operationType":2,"orderItemList":[$lines],"useCouponList":[]}""".toRequestBody()).data.orderSn
    }

    /** The signed-in member's orders as the backend now holds them. */
    fun myOrders(): List<OrderInfoBean> = runBlocking {
        user().fetchOrderList("""{"pageNo":1,"pageSize":100}""".toRequestBody()).data.orderList.orEmpty()
    }

    fun order(orderSn: String): OrderInfoBean? = myOrders().firstOrNull { it.orderSn == orderSn }
}

/** The rows the list now holds. */
val RecyclerView.rows: List<Any> get() = (adapter as MultiTypeAdapter).items

/** Lays the list out with row [position] on screen and returns its view. */
fun RecyclerView.rowAt(position: Int): View {
    ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
    scrollToPosition(position)
    layOutOnPhone()
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** The button labelled [name] in the button bar of row [position]. */
fun RecyclerView.buttonOf(position: Int, name: String): View = rowAt(position).findViewById<LinearLayout>(R.id.ll_order_button_container).buttonNamed(name)

fun LinearLayout.buttonNamed(name: String): View =
    (0 until childCount).map { getChildAt(it) as TextView }.first { it.text.toString() == name }

fun LinearLayout.buttonNames(): List<String> = (0 until childCount).map { (getChildAt(it) as TextView).text.toString() }

/** Taps [id] in the dialog that shows it, once one does (a second after the last tap: the confirm dialog refuses quicker ones). */
fun tapInDialog(id: Int) {
    dialogWith(id)
    Thread.sleep(1000)
    dialogWith(id).findViewById<View>(id).performClick()
    ShadowLooper.idleMainLooper()
}

/** The order list page shown now in the screen, once it holds rows. */
fun OrderListActivity.shownList(): RecyclerView {
    ShadowLooper.idleMainLooper()
    val page = supportFragmentManager.fragments.filterIsInstance<OrderListFragment>().first { it.isResumed }
    val list = page.requireView().findViewById<RecyclerView>(R.id.order_list_recycler_view)
    idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
    return list
}

fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** The screen goes to the background and comes back, as after another screen on top of it closes. */
fun Activity.comeBack() {
    val instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
    instrumentation.callActivityOnPause(this)
    instrumentation.callActivityOnResume(this)
}
