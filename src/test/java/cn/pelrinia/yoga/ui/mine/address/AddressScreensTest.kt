/*
 * Tests the address book against a backend reset and signed into before each test. `saved()` reads
 * the stored addresses straight from `UserService`, so every UI step is checked against what the
 * backend kept. `list(count)` waits until both the adapter and its rows hold `count` entries. One
 * test adds, re-defaults, edits and deletes addresses from the mine tab. The other opens the book
 * for a result from checkout and checks the picked address comes back into the checkout.
 */
package cn.pelrinia.yoga.ui.mine.address

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.mainOnTab
import cn.pelrinia.yoga.opened
import cn.pelrinia.yoga.signIn
import cn.pelrinia.yoga.ui.mall.submit.SubmitOrderActivity
import cn.pelrinia.yoga.ui.mall.submit.bean.AddressBean
import cn.pelrinia.yoga.ui.mine.address.add.AddOrEditAddressActivity
import cn.pelrinia.yoga.ui.mine.order.rowAt
import cn.pelrinia.yoga.ui.mine.order.comeBack
import cn.pelrinia.yoga.ui.mine.order.rows
import cn.pelrinia.yoga.ui.mine.order.tapInDialog
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The address book from the mine tab and in select mode from checkout. */
@RunWith(RobolectricTestRunner::class)
class AddressScreensTest {
    @Before
    fun signedIn() {
        Backend.fresh()
        signIn()
    }

    private fun saved(): List<AddressBean> = runBlocking {
        // Blocks on the service call; a null `addrList` counts as no addresses.
        MyApplication.instance.kodein.direct.instance<UserService>().fetchAddressList().data.addrList.orEmpty()
    }

    private fun AddressManagerActivity.list(count: Int): RecyclerView {
        val list = findViewById<RecyclerView>(R.id.address_recycler_view)
        // Waits on the adapter count and the row list together, so rows are never read before the
        // two agree.
        idleUntil { list.adapter?.itemCount == count && list.rows.size == count }
        return list
    }

    @Test
    fun addressesAreAddedMadeDefaultEditedAndDeleted() {
        val main = mainOnTab(4)
        main.findViewById<View>(R.id.cl_mine_address_manager).performClick()
        val book = main.opened(AddressManagerActivity::class.java)
        // The reset backend holds one address, id "181".
        book.list(1)
        // add one with every field, as the default, labelled 家
        book.findViewById<View>(R.id.cl_bottom_container).performClick()
        val form = book.opened(AddOrEditAddressActivity::class.java)
        form.findViewById<EditText>(R.id.et_person_name).setText("林大满")
        form.findViewById<EditText>(R.id.et_person_phone).setText("13900000009")
        form.findViewById<View>(R.id.tv_person_city).performClick()
        // The city picker is confirmed as it opens; the province, city and region checked below
        // come from that choice.
        tapInDialog(R.id.tv_confirm)
        form.findViewById<EditText>(R.id.et_person_address_detail).setText("长安街1号")
        val labels = form.findViewById<RadioGroup>(R.id.rg_option_mark)
        idleUntil { labels.childCount == 3 }
        // The first label is pressed and clicked as a touch would do it, and it is saved as
        // labelId "1".
        labels.getChildAt(0).apply { isPressed = true; performClick() }
        // Ticking the checkbox saves the new address as default (`defaultStatus` 1) and drops the
        // seed address to 0.
        form.findViewById<CheckBox>(R.id.cb_address_select).performClick()
        form.findViewById<View>(R.id.bt_save_address).performClick()
        idleUntil { form.isFinishing }
        val added = saved().single { it.name == "林大满" }
        assertEquals(listOf("北京市", "北京市", "东城区", "长安街1号", "1", 1), listOf(added.province, added.city, added.region, added.detailAddress, added.labelId, added.defaultStatus))
        assertEquals(0, saved().single { it.id == "181" }.defaultStatus)
        book.comeBack()
        // After returning to the book, the list is awaited at two addresses.
        var list = book.list(2)
        // tick the seed address as default again: only one stays default
        val seed = list.rows.indexOfFirst { (it as AddressBean).id == "181" }
        list.rowAt(seed).findViewById<CheckBox>(R.id.cb_address_select).performClick()
        idleUntil { saved().single { it.id == "181" }.defaultStatus == 1 }
        assertEquals(0, saved().single { it.name == "林大满" }.defaultStatus)
        // Exactly one row, the seed's, is default in the list, just as in the backend.
        assertEquals(listOf(seed), list.rows.indices.filter { (list.rows[it] as AddressBean).defaultStatus == 1 })
        // edit the new one, then delete it from the edit screen
        val mine = list.rows.indexOfFirst { (it as AddressBean).name == "林大满" }
        list.rowAt(mine).findViewById<View>(R.id.iv_address_edit).performClick()
        val edit = book.opened(AddOrEditAddressActivity::class.java)
        assertEquals("林大满", edit.findViewById<EditText>(R.id.et_person_name).text.toString())
        edit.findViewById<EditText>(R.id.et_person_address_detail).setText("长安街2号")
        edit.findViewById<View>(R.id.bt_save_address).performClick()
        idleUntil { edit.isFinishing }
        assertEquals("长安街2号", saved().single { it.name == "林大满" }.detailAddress)
        book.comeBack()
        list = book.list(2)
        // The row is looked up again after the reload, since the earlier index need not still
        // match.
        list.rowAt(list.rows.indexOfFirst { (it as AddressBean).name == "林大满" }).findViewById<View>(R.id.iv_address_edit).performClick()
        val again = book.opened(AddOrEditAddressActivity::class.java)
        again.findViewById<View>(R.id.tv_right_delete).performClick()
        idleUntil { again.isFinishing }
        assertEquals(listOf("181"), saved().map { it.id })
        // the seed address goes by the swiped row's delete button
        book.comeBack()
        list = book.list(1)
        // With one address left, row 0 is the seed address; deleting it empties the book and shows
        // the empty panel.
        list.rowAt(0).findViewById<View>(R.id.bt_delete_address).performClick()
        idleUntil { saved().isEmpty() }
        idleUntil { book.findViewById<View>(R.id.cl_address_empty_container).visibility == View.VISIBLE }
    }

    @Test
    fun checkoutPicksAnotherAddressFromTheBookInSelectMode() {
        runBlocking {
            MyApplication.instance.kodein.direct.instance<UserService>().addOrEditAddress(
                """{"name":"林小满","phoneNumber":"13800000001","province":"上海市","city":"上海市","region":"徐汇区","detailAddress":"龙腾大道200号"}""".toRequestBody())
        }
        val main = mainOnTab(2)
        // Checkout is started directly with 137 and 1, without going through a product screen.
        SubmitOrderActivity.start(main, 137, 1)
        val checkout = main.opened(SubmitOrderActivity::class.java)
        val rows = checkout.findViewById<RecyclerView>(R.id.submit_order_list_recycler_view)
        idleUntil { rows.rows.size > 1 }
        // The default address, "181", heads the checkout even though another address was added.
        assertEquals("181", (rows.rows[0] as AddressBean).id)
        rows.rowAt(0).findViewById<View>(R.id.cl_order_option_address).performClick()
        val pick = shadowOf(checkout).nextStartedActivityForResult
        // The book is started for a result, and the test pins its request code at 600.
        assertEquals(600, pick.requestCode)
        // The book is built from the checkout's own intent, so it opens in select mode as it does
        // in the app.
        val book = Robolectric.buildActivity(AddressManagerActivity::class.java, pick.intent).setup().get()
        val list = book.list(2)
        val other = list.rows.indexOfFirst { (it as AddressBean).id != "181" }
        val otherId = (list.rows[other] as AddressBean).id
        list.rowAt(other).findViewById<View>(R.id.cl_address_item_main).performClick()
        // In select mode, tapping a row's main area closes the book at once with that address as
        // the result.
        assertTrue(book.isFinishing)
        val result = shadowOf(book).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(book).resultCode)
        assertEquals(otherId, result.getParcelableExtra<AddressBean>("addressBean")!!.id)
        // The result is handed to the checkout by hand, and idling the main looper lets the
        // checkout update its address row.
        shadowOf(checkout).receiveResult(pick.intent, Activity.RESULT_OK, result)
        ShadowLooper.idleMainLooper()
        assertEquals(otherId, (rows.rows[0] as AddressBean).id)
    }
}
