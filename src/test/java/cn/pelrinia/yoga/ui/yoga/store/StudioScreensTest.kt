/*
 * Signs in, sets a device location and follows the yoga tab's studio label into the studio list,
 * then into one studio's detail screen. The list is checked in four orders as its distance and
 * opening-time conditions are tapped. The first studio of the last order is then opened, and its
 * texts, rating, class counts, dial intent and booking extras are compared with fixed values.
 * backend() runs once before the class, and noLocation() clears the location prefs after each
 * test.
 */
package cn.pelrinia.yoga.ui.yoga.store

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.layOutOnPhone
import cn.pelrinia.yoga.mainOnTab
import cn.pelrinia.yoga.opened
import cn.pelrinia.yoga.openedOnAnswer
import cn.pelrinia.yoga.prefs
import cn.pelrinia.yoga.signIn
import cn.pelrinia.yoga.tabPage
import cn.pelrinia.yoga.tapItem
import cn.pelrinia.yoga.ui.yoga.appointment.AppointmentTeachActivity
import cn.pelrinia.yoga.ui.yoga.appointment.detail.AppointmentDetailActivity
import cn.pelrinia.yoga.ui.yoga.main.YogaFragment
import cn.pelrinia.yoga.ui.yoga.store.detail.StoreDetailActivity
import cn.pelrinia.yoga.widget.StarRatingBar
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Studios as a member reaches them from the yoga tab's nearest-studio label. */
@RunWith(RobolectricTestRunner::class)
class StudioScreensTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() { Backend.fresh() }
    }

    /** The prefs outlive the test: other classes expect no location. */
    @After
    fun noLocation() {
        prefs().longitude = ""
        prefs().latitude = ""
    }

    /**
     * Lays the list out first because findViewHolderForAdapterPosition gives null for a position
     * with no laid-out holder, and the !! would turn that into a failure. With no adapter the
     * result is an empty list.
     */
    private fun RecyclerView.names(): List<String> {
        layOutOnPhone()
        return (0 until (adapter?.itemCount ?: 0)).map {
            findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_store_name).text.toString()
        }
    }

    @Test
    fun theListSortsByDistanceAndOpeningTimeAndAStudioShowsItsClassesCallAndBooking() {
        signIn()
        // the location the device reports: by the Xuhui riverside
        prefs().longitude = "121.4600"
        prefs().latitude = "31.1790"
        val main = mainOnTab(1)
        val label = main.tabPage<YogaFragment>().findViewById<TextView>(R.id.tv_yoga_store_location)
        // The label is expected to name the Xuhui studio, the one these coordinates sit beside.
        idleUntil { label.text == "徐汇滨江店" }
        label.performClick()
        val list = main.opened(StoreListActivity::class.java)
        val studios = list.findViewById<RecyclerView>(R.id.store_recycler_view)
        val (xuhui, jingan, pudong) = listOf("徐汇滨江店", "静安旗舰店", "浦东陆家嘴店")
        // The list starts nearest first from the set location, and tapping the location condition
        // reverses it to farthest first.
        idleUntil { studios.names() == listOf(xuhui, jingan, pudong) }
        list.findViewById<View>(R.id.tv_store_condition_location).performClick()
        idleUntil { studios.names() == listOf(pudong, jingan, xuhui) }
        // by opening time, newest first, then oldest first
        list.findViewById<View>(R.id.tv_store_condition_time).performClick()
        idleUntil { studios.names() == listOf(pudong, xuhui, jingan) }
        // The arrow beside the time condition flips the time order.
        list.findViewById<View>(R.id.iv_store_condition_time).performClick()
        idleUntil { studios.names() == listOf(jingan, xuhui, pudong) }

        studios.tapItem(0)
        val detail = list.opened(StoreDetailActivity::class.java)
        val classes = detail.findViewById<RecyclerView>(R.id.rv_store_today_appointment_teach)
        val privates = detail.findViewById<RecyclerView>(R.id.rv_store_today_appointment_coach)
        // After the oldest-first sort, item 0 is jingan, so that is the name the detail screen
        // must show.
        idleUntil { detail.findViewById<TextView>(R.id.tv_store_name).text == jingan }
        assertEquals("营业时间: 07:00-22:00", detail.findViewById<TextView>(R.id.tv_store_business_hours).text.toString())
        assertEquals("上海市静安区南京西路1000号", detail.findViewById<TextView>(R.id.tv_store_location).text.toString())
        assertEquals(5f, detail.findViewById<StarRatingBar>(R.id.detail_store_star_rating_bar).rating)
        // the coming group and small-group classes, and the private one
        assertEquals(2, classes.adapter!!.itemCount)
        assertEquals(1, privates.adapter!!.itemCount)

        detail.findViewById<View>(R.id.iv_store_detail_phone).performClick()
        // Robolectric records the dial intent rather than starting it, and nextStartedActivity
        // takes the next recorded intent off the shadow.
        val dial = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:021-60000021", dial.dataString)

        // a class opens its booking once the member-card check passes
        val booking = detail.openedOnAnswer(AppointmentDetailActivity::class.java) { classes.tapItem(0) }
        // Both extras go in one pair so that a failure shows the id and the type together.
        assertEquals("51" to "group", booking.intent.getStringExtra("courseScheduleId") to booking.intent.getStringExtra("type"))

        detail.findViewById<View>(R.id.bt_store_to_teach).performClick()
        detail.opened(AppointmentTeachActivity::class.java)
    }
}
