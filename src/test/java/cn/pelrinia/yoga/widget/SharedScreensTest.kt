/*
 * Drives the app's shared web screen, dialogs, pickers and custom views under Robolectric, using a
 * plain AppCompatActivity as host. Dialogs are built directly on host and found again through
 * ShadowDialog's latest dialog. Screens are started from host by their own start helpers, and
 * open() builds each one from the intent the host's shadow recorded. Backend.start() runs once for
 * the class, before any test.
 */
package cn.pelrinia.yoga.widget

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.AlertDialogHelper
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.ui.mall.detail.bean.ProductLabelBean
import cn.pelrinia.yoga.ui.mine.address.add.AddOrEditAddressActivity
import cn.pelrinia.yoga.ui.mine.order.bean.OrderCheckProductBean
import cn.pelrinia.yoga.ui.mine.setting.MineSettingActivity
import cn.pelrinia.yoga.ui.yoga.live.publish.LivePublishActivity
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.wechat.friends.Wechat
import com.melverel.calendarlib.view.DataView
import com.zyyoona7.picker.OptionsPickerView
import com.zyyoona7.wheel.WheelView
import lib.calendar.base.bean.DayBean
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.text.SimpleDateFormat
import java.util.Calendar
import androidx.appcompat.app.AppCompatActivity
import app.settings.AppPrefs
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.ui.common.h5.CommonWebActivity
import cn.pelrinia.yoga.ui.mall.detail.bean.ProductSkuBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** The shared screens and dialogs that the detail screens open. */
@RunWith(RobolectricTestRunner::class)
class SharedScreensTest {
    /**
     * JUnit 4 builds a new test object for each test, so every test gets its own host. Its
     * Robolectric shadow records the activities started from it instead of launching them.
     */
    private val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    companion object {
        @BeforeClass @JvmStatic fun backend() { Backend.start() }
    }

    /**
     * Builds the screen from the next intent the host's shadow recorded, so the screen gets the
     * extras its start helper put in. Call it right after that helper, before anything else starts
     * an activity from host.
     */
    private fun <T : android.app.Activity> open(cls: Class<T>): T =
        Robolectric.buildActivity(cls, shadowOf(host).nextStartedActivity).setup().get()

    /**
     * Reads from whichever dialog was shown last, so once a second dialog opens it no longer
     * reaches the first.
     */
    private fun dialogView(id: Int): TextView = ShadowDialog.getLatestDialog().findViewById(id)

    @Test
    fun theWebPageCarriesTheSignedInUsersIdAndToken() {
        val prefs = MyApplication.instance.kodein.direct.instance<AppPrefs>()
        prefs.userId = "u7"
        prefs.token = "t7"
        CommonWebActivity.startWithPosition(host, "协议", "https://h5.example/page?a=1")
        val intent: Intent = shadowOf(host).nextStartedActivity
        val web = Robolectric.buildActivity(CommonWebActivity::class.java, intent).setup().get()
        // The WebView is expected as the first child of ll_container. ShadowWebView's
        // lastLoadedUrl keeps the URL most recently passed to it to load.
        val webView = web.findViewById<LinearLayout>(R.id.ll_container).getChildAt(0) as WebView
        // The page URL already has a query, so the two values follow with &: ?a=1 becomes
        // ?a=1&yogaUserId=u7&yogaToken=t7.
        assertEquals("https://h5.example/page?a=1&yogaUserId=u7&yogaToken=t7", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun theSpecDialogListsTheSpecsAgainOnASecondUpdate() {
        val dialog = SkuOptionDialog(host, 0) { }
        val skus = listOf(
            ProductSkuBean(sp1_name = "颜色", sp1_value = "紫", stock = 3, skuId = 1, price = "10"),
            ProductSkuBean(sp1_name = "颜色", sp1_value = "灰", stock = 2, skuId = 2, price = "10")
        )
        // Both calls pass the same two specs, so two buttons are expected after the second call:
        // the second update must rebuild the group rather than add two more.
        dialog.updateSkus(5, skus, true)
        dialog.updateSkus(5, skus, false)
        assertEquals(2, dialog.findViewById<FlowRadioGroup>(R.id.rg_option_params_01)!!.childCount)
    }

    @Test
    fun theWechatAndWeiboLabelsShareToTheirOwnPlatforms() {
        val dialog = ShareDialog(host, R.style.BottomSheetEdit)
        // Cleared before sharing so that the listener checks below see only what the two taps set.
        dialog.clearPlatformListeners()
        dialog.showShare("https://h5.example/p", "t", "c", "")
        // Reads the field named listener declared on Platform, made accessible so that reflection
        // can read it whatever its modifier.
        val listenerOf = { name: String ->
            Platform::class.java.getDeclaredField("listener").apply { isAccessible = true }.get(ShareSDK.getPlatform(name))
        }
        val wechat = dialog.contentView.findViewById<TextView>(R.id.tv_share_wechat)
        assertEquals("微信", wechat.text.toString())
        wechat.performClick()
        assertTrue(listenerOf(Wechat.NAME) is WechatShareListener)
        // Picking a platform closes the dialog, so the dialog is shown again before the Weibo
        // label is tapped.
        assertFalse(dialog.isShowing)
        dialog.showShare("https://h5.example/p", "t", "c", "")
        val weibo = dialog.contentView.findViewById<TextView>(R.id.tv_share_sina)
        assertEquals("微博", weibo.text.toString())
        weibo.performClick()
        assertTrue(listenerOf(SinaWeibo.NAME) is SinaWeiboShareListener)
    }

    @Test
    fun theLabelDialogListsTheLabelsAndClosesOnConfirm() {
        val dialog = LabelListDialog(host, R.style.BottomSheetEdit)
        dialog.showLabels(listOf(ProductLabelBean("正品", "保证"), ProductLabelBean("包邮", "全国")))
        assertEquals(2, dialog.findViewById<RecyclerView>(R.id.rv_label_list)!!.adapter!!.itemCount)
        dialog.findViewById<View>(R.id.bt_label_confirm)!!.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun theMergedPayDialogShowsThePayTextsAndConfirmsOnce() {
        var confirmed = 0
        // The word passed in, 付款, is expected at the end of the title. The callback counts its
        // runs so the test can check that it fires once and that the dialog then closes.
        OrderCheckDialog(host).show("付款", listOf(OrderCheckProductBean("3", "店", "9.9"))) { confirmed++ }
        assertEquals("以下订单需要一起付款", dialogView(R.id.tv_order_check_title).text.toString())
        dialogView(R.id.tv_confirm).performClick()
        assertEquals(1, confirmed)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun theConfirmDialogRunsItsCallbackButNotForARepeatTapWithinASecond() {
        var confirmed = 0
        AlertDialogHelper(host).showConfirmDialog("标题", "内容", "确定", true, object : AlertDialogHelper.SingleButtonCallback {
            override fun onConfirm() { confirmed++ }
        })
        // The two taps come back to back, far less than a second apart, so only the first may run
        // the callback.
        dialogView(R.id.check_tv_sure).performClick()
        dialogView(R.id.check_tv_sure).performClick()
        assertEquals(1, confirmed)
    }

    @Test
    fun theAddressScreenPicksProvinceCityAndDistrictFromTheAddressFile() {
        AddOrEditAddressActivity.start(host)
        val screen = open(AddOrEditAddressActivity::class.java)
        screen.findViewById<TextView>(R.id.tv_person_city).performClick()
        // the user turns the district wheel up to its last district, and it stays there
        val district = ShadowDialog.getLatestDialog().findViewById<OptionsPickerView<*>>(R.id.city_picker_view).getChildAt(2)
        // One gesture on the district wheel, the picker's third child: down at y 1000, a move to y
        // 0 and up at y 0, which makes an upward drag of 1000 pixels.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 1000f, MotionEvent.ACTION_MOVE to 0f, MotionEvent.ACTION_UP to 0f)) {
            district.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, y, 0))
        }
        dialogView(R.id.tv_confirm).performClick()
        // The province and city wheels were not touched, so they give their first entries, joined
        // with the district by spaces.
        assertEquals("北京市 北京市 海淀区", screen.findViewById<TextView>(R.id.tv_person_city).text.toString())
    }

    @Test
    fun theSettingsScreenPicksABirthdayAndAProvinceWithItsCity() {
        MineSettingActivity.start(host)
        val screen = open(MineSettingActivity::class.java)
        screen.findViewById<View>(R.id.cl_user_birthday).performClick()
        val wheels = ShadowDialog.getLatestDialog().findViewById<com.zyyoona7.picker.DatePickerView>(R.id.date_picker_view)
        // Read before confirming, so the screen is expected to show exactly the date the wheels
        // held.
        val picked = wheels.selectedDate
        dialogView(R.id.tv_confirm).performClick()
        assertEquals(picked, screen.findViewById<TextView>(R.id.tv_user_birthday).text.toString())
        screen.findViewById<View>(R.id.cl_user_location).performClick()
        // With no wheel turned, confirm gives the first province and its first city joined by a
        // dash, unlike the address screen's spaces.
        dialogView(R.id.tv_confirm).performClick()
        assertEquals("北京市-北京市", screen.findViewById<TextView>(R.id.tv_user_location).text.toString())
    }

    @Test
    fun theLiveRoomTimeIsPickedFromDateHourAndMinute() {
        LivePublishActivity.start(host)
        val screen = open(LivePublishActivity::class.java)
        screen.findViewById<View>(R.id.tv_live_room_time).performClick()
        val picker = ShadowDialog.getLatestDialog().findViewById<OptionsPickerView<String>>(R.id.options_picker_view)
        (picker.getChildAt(0) as WheelView<*>).selectedItemPosition = 1
        // Only the first wheel moved, to position 1. The expected text reads that as tomorrow, and
        // the untouched hour and minute wheels as 01:00.
        dialogView(R.id.tv_confirm).performClick()
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(tomorrow.time) + " 01:00",
            screen.findViewById<TextView>(R.id.tv_live_room_time).text.toString())
    }

    @Test
    fun theWeekCalendarMovesAWeekAndReportsATappedDay() {
        val week = DataView(host)
        host.setContentView(week)
        val picked = ArrayList<DayBean>()
        week.setOnSelectListener(object : DataView.OnSelectListener {
            override fun onDaySelected(dayItem: DayBean) { picked.add(dayItem) }
        })
        week.setData("2026-12-16")
        // Moving on one week adds seven days to the day shown.
        week.nextWeekView.performClick()
        assertEquals("2026-12-23", week.dayTextView.text.toString())
        // Runs the posted main-looper work so the recycler has laid out its day cells before one
        // is tapped.
        ShadowLooper.idleMainLooper()
        week.recyclerView.getChildAt(0).performClick()
        // The first cell is three days before the day shown, which is the Sunday of that week, so
        // the week shown starts on Sunday.
        assertEquals("2026-12-20", picked.last().date)
        assertEquals("2026-12-20", week.dayTextView.text.toString())
    }

    /**
     * xhdpi gives a density of 2, so a textSize of 18 pixels here is 9 scaled units.
     */
    @Test @Config(qualifiers = "xhdpi")
    fun theSwitchTabShowsItsFirstTabAloneAsSelected() {
        val tabs = SwitchTabView(host)
        val (groupClass, privateClass) = (0..1).map { tabs.getChildAt(it) as TextView }
        assertFalse(tabs.willNotDraw())
        assertEquals(listOf(18f, 18f), listOf(groupClass.textSize, privateClass.textSize))
        // The selected first tab has white text on a filled gradient, and the other tab has dark
        // grey text and no background at all.
        assertEquals(Color.WHITE, groupClass.currentTextColor)
        assertEquals(Color.parseColor("#7F256F"), (groupClass.background as GradientDrawable).color!!.defaultColor)
        assertEquals(Color.parseColor("#333333"), privateClass.currentTextColor)
        assertEquals(null, privateClass.background)
    }
}
