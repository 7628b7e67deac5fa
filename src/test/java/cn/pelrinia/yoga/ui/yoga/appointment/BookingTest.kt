/*
 * Exercises class booking in Robolectric against a backend that is reset, with a member signed in,
 * before each test; no location is saved. schedule opens the booking screen from the yoga tab once
 * the saved studio id reads 21. list, fragment and shows reach each teach tab's list through its
 * teachType argument, polling until rows or the empty view appear. pickDay pages the week calendar
 * to a date, and pick sets the wheels of the latest options picker and confirms. The tests then
 * follow rows into AppointmentDetailActivity and check labels, toasts and what the backend holds
 * after a booking or a cancel.
 */
package cn.pelrinia.yoga.ui.yoga.appointment

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.data.http.api.YogaService
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.mainOnTab
import cn.pelrinia.yoga.opened
import cn.pelrinia.yoga.openedOnAnswer
import cn.pelrinia.yoga.prefs
import cn.pelrinia.yoga.shownRow
import cn.pelrinia.yoga.signIn
import cn.pelrinia.yoga.tapItem
import cn.pelrinia.yoga.tapRow
import cn.pelrinia.yoga.ui.yoga.appointment.detail.AppointmentDetailActivity
import cn.pelrinia.yoga.ui.yoga.main.YogaFragment
import cn.pelrinia.yoga.ui.yoga.store.StoreListActivity
import cn.pelrinia.yoga.widget.NumberAddMinusView
import com.melverel.calendarlib.view.DataView
import com.zyyoona7.picker.OptionsPickerView
import com.zyyoona7.wheel.WheelView
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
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
import java.time.LocalDate

/** Class bookings as a signed-in member reaches them from the yoga tab's "约课". */
@RunWith(RobolectricTestRunner::class)
class BookingTest {
    @Before
    fun freshBackend() {
        Backend.fresh()
        signIn()
        // no location reported: the schedule opens at the backend's first studio
        prefs().longitude = ""
        prefs().latitude = ""
    }

    /** The seed's schedules count their days from today. */
    private fun day(offset: Long) = LocalDate.now().plusDays(offset).toString()

    private fun schedule(): AppointmentTeachActivity {
        val main = mainOnTab(1)
        idleUntil { prefs().storeId == "21" }
        main.tapRow<YogaFragment>(R.id.tv_yoga_appointment)
        return main.opened(AppointmentTeachActivity::class.java)
    }

    /** Taps [date] on the week calendar, paging to its week first. */
    private fun AppointmentTeachActivity.pickDay(date: String) {
        val calendar = findViewById<DataView>(R.id.week_calendar)
        // ISO date strings with four-digit years sort in date order, so plain string comparison
        // says whether the date lies before the first or after the last shown day. The loops tap
        // front or next until the date falls inside the week.
        while (date < calendar.dayItems.first().date) calendar.frontWeekView.performClick()
        while (date > calendar.dayItems.last().date) calendar.nextWeekView.performClick()
        // indexOfFirst finds the date's place among the shown days, and that row of the calendar's
        // list is tapped.
        calendar.recyclerView.tapItem(calendar.dayItems.indexOfFirst { it.date == date })
    }

    /** Taps [date]: the open tabs ask for it at once, and their answers all come while the main thread is busy, so they land together. */
    private fun AppointmentTeachActivity.pickDayAnsweredAtOnce(date: String) {
        pickDay(date)
        ShadowLooper.idleMainLooper()
        // During the sleep nothing on the main looper runs, so answers posted in that second wait
        // in its queue until the next idle.
        Thread.sleep(1000)
    }

    /** With the three tabs open, moves the schedule to two days on by way of tomorrow; each tab shows its own day. */
    private fun AppointmentTeachActivity.twoDaysOn() {
        // Each tab is opened once first, so all three fragments are added and each one asks for
        // the new day when it is picked.
        val group = list("group")
        val privates = list("private")
        val minGroup = list("minGroup")
        pickDayAnsweredAtOnce(day(1))
        idleUntil { group.shows("哈他基础入门") }
        pickDayAnsweredAtOnce(day(2))
        idleUntil { privates.shows("静老师", id = R.id.tv_coach_name) && minGroup.shows("阴瑜伽放松") }
        // The group tab has no classes on day two, so its empty view must show even though its
        // answer landed together with the others.
        assertEquals(View.VISIBLE, fragment("group")!!.requireView().findViewById<View>(R.id.cl_empty_container).visibility)
    }

    private fun AppointmentTeachActivity.list(type: String): RecyclerView {
        // getValue throws on any type outside these three, so a misspelt tab fails at once instead
        // of waiting.
        val tab = mapOf("group" to R.id.rb_tab_group_teach, "private" to R.id.rb_tab_private_teach, "minGroup" to R.id.rb_tab_min_group_teach)
        findViewById<RadioButton>(tab.getValue(type)).performClick()
        // The tab's fragment appears after the click, so the test waits for it to be resumed
        // before reading its view.
        idleUntil { fragment(type)?.isResumed == true }
        val view = fragment(type)!!.requireView()
        val list = view.findViewById<RecyclerView>(R.id.group_recycler_view)
        // the first page has come when the list or its empty view shows
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 || view.findViewById<View>(R.id.cl_empty_container).visibility == View.VISIBLE }
        return list
    }

    /**
     * Returns null while that tab's fragment has not been added.
     */
    private fun AppointmentTeachActivity.fragment(type: String) = supportFragmentManager.fragments
        .filterIsInstance<GroupTeachFragment>().firstOrNull { it.arguments?.getString("teachType") == type }

    /** True when the rows show just these texts in the view [id] (a course name, or a coach's on the private grid). */
    private fun RecyclerView.shows(vararg texts: String, id: Int = R.id.tv_course_name): Boolean =
        adapter?.itemCount == texts.size && texts.indices.all { shownRow(it)?.findViewById<TextView>(id)?.text == texts[it] }

    private fun RecyclerView.button(position: Int) = shownRow(position)!!.findViewById<Button>(R.id.rb_course_reservation)

    private fun RecyclerView.placesLeft(position: Int) = shownRow(position)!!.findViewById<TextView>(R.id.tv_reservation_num).text.toString()

    private fun AppointmentDetailActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Picks the wheels' rows of the options picker shown last and confirms. */
    private fun pick(vararg rows: Int) {
        val picker = ShadowDialog.getLatestDialog().findViewById<OptionsPickerView<Any>>(R.id.options_picker_view)
        // Wheel n is child n of the picker and is set by row position. The hour wheel starts at
        // 10, as the private test's picks show, so row 4 gives 14 and row 0 gives 10; on the
        // minute wheel the row equals the minute.
        rows.forEachIndexed { wheel, row -> (picker.getChildAt(wheel) as WheelView<*>).selectedItemPosition = row }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
    }

    @Test
    fun theGroupScheduleFollowsDateAndStudioAndEachRowShowsItsBookingState() {
        val schedule = schedule()
        assertEquals("静安旗舰店", schedule.findViewById<TextView>(R.id.tv_appointment_store_location).text.toString())
        val group = schedule.list("group")
        schedule.pickDay(day(1))
        idleUntil { group.shows("哈他基础入门") }
        assertEquals("预约", group.button(0).text.toString())
        assertEquals("还可预约14人", group.placesLeft(0))

        // another studio, through the studio list in pick mode
        schedule.findViewById<View>(R.id.tv_appointment_store_location).performClick()
        // Tapping the location starts the studio list for a result; the request is kept so its
        // intent can be reused and its code checked.
        val request = shadowOf(schedule).nextStartedActivityForResult
        assertEquals(500, request.requestCode)
        val studios = Robolectric.buildActivity(StoreListActivity::class.java, request.intent).setup().get()
        val rows = studios.findViewById<RecyclerView>(R.id.store_recycler_view)
        idleUntil { rows.adapter?.itemCount == 3 }
        rows.tapItem(1)
        // In pick mode a tap finishes the list at once, with the chosen studio as its result.
        assertTrue(studios.isFinishing)
        // receiveResult delivers the list's result intent to the schedule under the original
        // request.
        shadowOf(schedule).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(studios).resultIntent)
        assertEquals("徐汇滨江店", schedule.findViewById<TextView>(R.id.tv_appointment_store_location).text.toString())
        idleUntil { group.shows("流瑜伽进阶") }
        // At the second studio the same day's class is full, so its button shows the full label
        // and is disabled.
        assertEquals("已约满", group.button(0).text.toString())
        assertFalse(group.button(0).isEnabled)
        schedule.pickDay(day(-1))
        // Polls for both the name and the past label, because the row changes only after the
        // earlier day's answer lands.
        idleUntil { group.shows("流瑜伽进阶") && group.button(0).text == "已过期" }
        assertFalse(group.button(0).isEnabled)

        // a past class opens, but its detail offers no booking
        val detail = schedule.openedOnAnswer(AppointmentDetailActivity::class.java) { group.tapItem(0) }
        idleUntil { detail.text(R.id.bt_course_to_learn) == "已结束" }
        assertFalse(detail.findViewById<View>(R.id.bt_course_to_learn).isEnabled)
    }

    @Test
    fun aMemberBooksAGroupClassForTwoWithACardAndCancelsItOnItsDetail() {
        val schedule = schedule()
        val group = schedule.list("group")
        schedule.pickDay(day(1))
        idleUntil { group.shows("哈他基础入门") }
        val detail = schedule.openedOnAnswer(AppointmentDetailActivity::class.java) { group.tapItem(0) }
        // The row passes its tab's type as the type extra.
        assertEquals("group", detail.intent.getStringExtra("type"))
        idleUntil { detail.text(R.id.bt_course_to_learn) == "立即预约" }
        assertEquals("静老师", detail.text(R.id.tv_course_detail_coach_name))
        assertTrue(detail.text(R.id.tv_course_detail_introduction_content).startsWith("请提前10分钟到店签到"))
        assertEquals("预约人数", detail.text(R.id.tv_course_detail_reservation_title))

        detail.findViewById<View>(R.id.bt_course_to_learn).performClick()
        assertEquals("请选择会员卡", ShadowToast.getTextOfLatestToast())
        detail.findViewById<View>(R.id.tv_course_detail_member).performClick()
        // Row 0 of the card picker is the 20-visit card.
        pick(0)
        assertEquals("20次卡", detail.text(R.id.tv_course_detail_member))
        val people = detail.findViewById<NumberAddMinusView>(R.id.control_person)
        // Child 2 of NumberAddMinusView is the add control; one tap leaves the count at 2.
        people.getChildAt(2).performClick()
        assertEquals(2, people.curNumber)
        detail.findViewById<View>(R.id.bt_course_to_learn).performClick()
        idleUntil { detail.text(R.id.bt_course_to_learn) == "取消预约" }
        assertEquals("预约课程成功", ShadowToast.getTextOfLatestToast())
        // the reloaded detail shows the booking the backend holds, locked
        assertEquals(2, people.curNumber)
        assertEquals("20次卡", detail.text(R.id.tv_course_detail_member))
        assertFalse(detail.findViewById<View>(R.id.tv_course_detail_member).isEnabled)

        detail.findViewById<View>(R.id.bt_course_to_learn).performClick()
        // Cancelling on the detail turns the button back to booking and unlocks the card choice.
        idleUntil { detail.text(R.id.bt_course_to_learn) == "立即预约" }
        assertEquals("取消预约课程成功", ShadowToast.getTextOfLatestToast())
        assertTrue(detail.findViewById<View>(R.id.tv_course_detail_member).isEnabled)
    }

    @Test
    fun aMemberBooksAPrivateClassAtATimeWithinItsHours() {
        val schedule = schedule()
        schedule.twoDaysOn()
        val privates = schedule.list("private")
        val detail = schedule.openedOnAnswer(AppointmentDetailActivity::class.java) { privates.tapItem(0) }
        idleUntil { detail.text(R.id.bt_course_to_learn) == "立即预约" }
        // A private class asks for a time instead of a head count, so the reservation title
        // differs.
        assertEquals("预约时间", detail.text(R.id.tv_course_detail_reservation_title))
        detail.findViewById<View>(R.id.tv_course_detail_member).performClick()
        pick(0)
        // the class runs 10:00-18:00: a pick after its end is refused and leaves no time chosen
        detail.findViewById<View>(R.id.tv_course_detail_option_date).performClick()
        pick(4, 20) // 14时 20分
        assertEquals("14:20", detail.text(R.id.tv_course_detail_option_date))
        detail.findViewById<View>(R.id.tv_course_detail_option_date).performClick()
        pick(8, 30) // 18时 30分
        // The refused pick resets the label to its prompt instead of keeping the earlier 14:20.
        assertEquals("请选择时间", detail.text(R.id.tv_course_detail_option_date))
        detail.findViewById<View>(R.id.bt_course_to_learn).performClick()
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast())
        detail.findViewById<View>(R.id.tv_course_detail_option_date).performClick()
        pick(0, 30) // 10时 30分
        assertEquals("10:30", detail.text(R.id.tv_course_detail_option_date))
        detail.findViewById<View>(R.id.bt_course_to_learn).performClick()
        idleUntil { detail.text(R.id.bt_course_to_learn) == "取消预约" }
        // Once booked, the time label carries the booked date, two days on, ahead of 10:30.
        assertEquals("${day(2)} 10:30", detail.text(R.id.tv_course_detail_option_date))
    }

    @Test
    fun cancellingFromTheSmallGroupListAnswersInThatListAlone() {
        val schedule = schedule()
        schedule.twoDaysOn()
        val minGroup = schedule.list("minGroup")
        assertTrue(schedule.fragment("group")!!.isAdded)
        // Toast count before the cancel. Exactly one more afterwards shows that only the
        // small-group list answered, even though the group fragment is still added.
        val toasts = ShadowToast.shownToastCount()
        minGroup.button(0).performClick()
        // The label switches back to booking right on the tap, before the backend answers.
        assertEquals("预约", minGroup.button(0).text.toString())
        idleUntil { ShadowToast.getTextOfLatestToast() == "取消预约成功" }
        // An extra idle lets any further toasts land before the count is checked.
        ShadowLooper.idleMainLooper()
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        // the backend holds the cancel: the class's detail offers a booking again
        val detail = schedule.openedOnAnswer(AppointmentDetailActivity::class.java) { minGroup.tapItem(0) }
        idleUntil { detail.text(R.id.bt_course_to_learn) == "立即预约" }
    }

    @Test
    fun aMemberWhoseCardIsUsedUpIsAskedForACardAndTheClassDoesNotOpen() {
        val yoga = MyApplication.instance.kodein.direct.instance<YogaService>()
        runBlocking {
            // the 20-visit card has 17 left: 14 on one class and 3 on another use it up
            yoga.reservationGroupClass("""{"courseScheduleId":"51","memberCardId":"71","appointRemark":"","qty":14}""".toRequestBody())
            yoga.reservationGroupClass("""{"courseScheduleId":"55","memberCardId":"71","appointRemark":"","qty":3}""".toRequestBody())
        }
        val schedule = schedule()
        val group = schedule.list("group")
        schedule.pickDay(day(1))
        idleUntil { group.shows("哈他基础入门") }
        // Drains every intent started so far, so the null check below sees only what the tap
        // started.
        while (shadowOf(schedule).nextStartedActivity != null) continue
        group.tapItem(0)
        idleUntil { ShadowToast.getTextOfLatestToast() == "未开通此门店会员卡，请先办理会员卡" }
        assertNull(shadowOf(schedule).nextStartedActivity)
    }
}
