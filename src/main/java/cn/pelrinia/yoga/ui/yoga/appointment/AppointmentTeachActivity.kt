/*
 * Runs a booking screen with three pages in a ViewPager2 that a RadioGroup switches, plus a week
 * calendar and a store picker. Its store id starts from AppPrefs.storeId3. A result from the store
 * list replaces that id, posts it to the view model's alertMessage and exposes it through
 * getStoreIdValue. A picked calendar day posts its date to toastMessage. Dependencies come from a
 * Kodein container that extends the parent one and adds GroupTeachModule, and the view model gets
 * the repository through a factory.
 */
package cn.pelrinia.yoga.ui.yoga.appointment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.yoga.appointment.adapter.AppointmentPagerAdapter
import cn.pelrinia.yoga.ui.yoga.store.StoreListActivity
import com.melverel.calendarlib.view.DataView
import app.settings.AppPrefs
import app.appointment.data.CourseScheduleRepository
import app.appointment.data.GroupTeachModule
import app.util.DateUtils
import app.util.StatusBarHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber
import lib.calendar.base.bean.DayBean

class AppointmentTeachActivity : BaseActivity<GroupTeachViewModel>(),
    View.OnClickListener {
    /**
     * Built lazily, so the parent container and the module are only combined when the first
     * dependency is resolved.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(GroupTeachModule.getModule())
    }
    private val mRepository: CourseScheduleRepository by instance<CourseScheduleRepository>()
    companion object Launcher {
        // A null context makes this a no-op, because the safe call skips startActivity.
        fun start(context: Context?) {
            context?.startActivity(Intent(context, AppointmentTeachActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_appointment_teach
    }

    private val userInfoRepository: AppPrefs by instance<AppPrefs>()

    private var storeId: String = ""
    private var storeName: String = ""


    private fun setupCalendar() {
        // Today's date as a string such as "2024-03-05" becomes the calendar's starting point.
        val todayTimeStemp = DateUtils.formatNow("yyyy-MM-dd")
        val weekCalendar = findViewById<DataView>(R.id.week_calendar)
        weekCalendar.setData(todayTimeStemp)
        val calendarOption = findViewById<ImageView>(R.id.iv_option_month_calendar)

        // The date popup is anchored to the week calendar view itself.
        calendarOption.setOnClickListener {
            val weekCalendar = findViewById<DataView>(R.id.week_calendar)
            weekCalendar.showDatePopup(findViewById<DataView>(R.id.week_calendar))
        }

        val weekCalendar2 = findViewById<DataView>(R.id.week_calendar)


        // Each selected day only posts its date string to toastMessage and does not reload any
        // schedule here.
        weekCalendar2.setOnSelectListener(object : DataView.OnSelectListener {
            override fun onDaySelected(day: DayBean) {
                viewModel.apply {
                    toastMessage.postValue(day.date)
                }
            }
        })

    }

    /**
     * Returns the id from storeId3 until a store is picked, and the picked id after that.
     */
    fun getStoreIdValue(): String {
        return storeId
    }

    override fun initData() {
        // Store names longer than eight characters clear the title, so a nine-character name
        // leaves the title blank.
        if (userInfoRepository.storeName2.length > 8) {
            findViewById<TextView>(R.id.tv_appointment_title).text = ""
        }
        findViewById<TextView>(R.id.tv_appointment_store_location).text =
            userInfoRepository.storeName2
    }


    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setStatusBarColor(
            this,
            resources.getColor(R.color.white),
            1
        )
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        findViewById<TextView>(R.id.tv_appointment_title).text = "约课"

        // Sets the starting store id; onActivityResult may replace it later.
        storeId = userInfoRepository.storeId3
        findViewById<RadioGroup>(R.id.rb_tab_container).setOnCheckedChangeListener { radioGroup, i ->
            radioGroup.check(i)
            // Button ids map to page indexes matching tabList's order: group is 0, private is 1
            // and min group is 2. The min-group button jumps to 2 even though it is checked second
            // here.
            when (i) {
                R.id.rb_tab_group_teach -> findViewById<ViewPager2>(R.id.vp_appointment).setCurrentItem(
                    0,
                    false
                )
                R.id.rb_tab_min_group_teach -> findViewById<ViewPager2>(R.id.vp_appointment).setCurrentItem(
                    2,
                    false
                )
                R.id.rb_tab_private_teach -> findViewById<ViewPager2>(R.id.vp_appointment).setCurrentItem(
                    1,
                    false
                )
            }
        }
        val tabList = mutableListOf<String>("group", "private", "minGroup")
        findViewById<ViewPager2>(R.id.vp_appointment).apply {
            adapter = AppointmentPagerAdapter(tabList, this@AppointmentTeachActivity)
        }.run {
            val vp = findViewById<ViewPager2>(R.id.vp_appointment)
            // With swiping turned off, the RadioGroup is the only way to change pages.
            vp.isUserInputEnabled = false
        }

        setupCalendar()
        findViewById<ImageView>(R.id.iv_appointment_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_appointment_store_location).setOnClickListener(this)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with request code 500 and RESULT_OK are handled. A missing extra becomes an
        // empty string rather than null.
        if (requestCode == 500 && resultCode == RESULT_OK) {
            // 读取返回的门店名称和门店 ID
            storeName = data?.getStringExtra("storeName") ?: ""
            storeId = data?.getStringExtra("storeId") ?: ""

            Timber.d("mStoreName: $storeName" + "mStoreId: $storeId")

            findViewById<TextView>(R.id.tv_appointment_store_location).text = storeName
            viewModel.apply {
                // Passes the new store id to the view model through alertMessage.
                alertMessage.postValue(storeId)
            }
            if (storeName.length > 8) {
                findViewById<TextView>(R.id.tv_appointment_title).text = ""
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_appointment_back -> {
                finish()
            }

            R.id.tv_appointment_store_location -> {
                StoreListActivity.start(this, true)
            }
        }
    }

    /**
     * ViewModelProvider returns the same GroupTeachViewModel for this activity across
     * configuration changes, and the factory is only used on first creation.
     */
    override fun createViewModel(): GroupTeachViewModel {
        return ViewModelProvider(
            this,
            GroupTeachViewModelFactory(
                mRepository,
            )
        )[GroupTeachViewModel::class.java]
    }
}
