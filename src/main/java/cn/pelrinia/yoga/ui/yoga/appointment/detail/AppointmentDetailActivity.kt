/*
 * Shows the detail of one course schedule and lets the user book it as a group or private class,
 * or cancel an existing booking. Each onResume asks the view model for the detail, and the
 * observed detailData reaches showCourseDetail, which caches it in courseScheduleDetail and fills
 * or locks the form. The pickers, the dial action and the main button all read that cached detail,
 * and the pickers write selectedMemberCard and selectedTime, which the submit methods then check.
 * Booking and cancel results arrive through three observed Boolean streams, and a true result
 * triggers another detail load. The "type" extra decides the mode: "private" shows a time picker,
 * and any other value shows a person counter.
 */
package cn.pelrinia.yoga.ui.yoga.appointment.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import app.appointment.detail.appointmentDetailModule
import app.picker.OptionsPickerDialog
import app.util.createExtra
import app.util.setImageUrl
import app.util.setViewVisible

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.yoga.appointment.bean.CourseScheduleDetailBean
import cn.pelrinia.yoga.ui.yoga.appointment.bean.MemberCardBean

import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout

import com.dalnebex.architecture.core.ext.observe
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

import kotlinx.android.synthetic.main.activity_appointment_detail.*

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class AppointmentDetailActivity :
    BaseActivity<AppointmentDetailViewModel>(),
    View.OnClickListener {

    /**
     * Writes three extras under the keys that the createExtra delegates below read back, so the
     * keys must stay in step; a null context starts nothing.
     */
    companion object Navigator {
        fun start(context: Context?, type: String, courseScheduleId: String, courseId: String) {
            context?.startActivity(Intent(context, AppointmentDetailActivity::class.java).apply {
                putExtra("type", type)
                putExtra("courseScheduleId", courseScheduleId)
                putExtra("courseId", courseId)
            })
        }
    }

    /**
     * The view model injected below is resolved from this container, which adds
     * appointmentDetailModule on top of the parent bindings.
     */
    override val kodein: Kodein = Kodein {
        extend(parentKodein)
        import(appointmentDetailModule)
    }

    override fun getLayoutId(): Int = R.layout.activity_appointment_detail

    private val mViewModel: AppointmentDetailViewModel by instance()

    /**
     * The schedule id falls back to "" when the extra is absent, while courseId and type stay
     * nullable and are checked against "private" or defaulted where used.
     */
    private val mCourseScheduleId: String by createExtra("courseScheduleId", "")
    private val mCourseId: String? by createExtra("courseId")
    private val mType: String? by createExtra("type")
    /**
     * Stays null until the first detailData emission, so until then the pickers, the dial action
     * and the main button do nothing.
     */
    private var courseScheduleDetail: CourseScheduleDetailBean? = null
    /**
     * Set only by the member card picker and not cleared when the detail reloads.
     */
    private var selectedMemberCard: MemberCardBean? = null
    private var selectedTime: String? = null

    override fun createViewModel(): AppointmentDetailViewModel = mViewModel

    private fun initListeners() {
        course_detail_collapsing_topbar_layout.addOnOffsetUpdateListener(object : QMUICollapsingTopBarLayout.OnOffsetUpdateListener {
            override fun onOffsetChanged(
                layout: QMUICollapsingTopBarLayout,
                offset: Int,
                expandFraction: Float
            ) {
                (("offset = " + offset) + "; expandFraction = " + expandFraction)
                // The badge and phone icon shrink as the bar expands. At expandFraction 0.3 the
                // scale is 0.7, and from 0.5 upward they are hidden at scale 0 instead of 0.5.
                if (expandFraction >= 0.5f) {
                    tv_course_detail_vip_mark.scaleX = 0.0f
                    tv_course_detail_vip_mark.scaleY = 0.0f
                    iv_course_detail_phone.scaleX = 0.0f
                    iv_course_detail_phone.scaleY = 0.0f
                } else {
                    tv_course_detail_vip_mark.scaleX = 1 - expandFraction
                    tv_course_detail_vip_mark.scaleY = 1 - expandFraction
                    iv_course_detail_phone.scaleX = 1 - expandFraction
                    iv_course_detail_phone.scaleY = 1 - expandFraction
                }
            }
        })
        // These four views and the two top bar buttons all route to onClick, which switches on the
        // view id.
        iv_course_detail_phone.setOnClickListener(this)
        tv_course_detail_member.setOnClickListener(this)
        bt_course_to_learn.setOnClickListener(this)
        tv_course_detail_option_date.setOnClickListener(this)
    }

    private fun refreshCourseDetail() {
        // courseId is sent as "" when the extra was not supplied.
        mCourseScheduleId?.let { mViewModel.getAppointmentDetail(it, mCourseId ?: "") }
    }

    override fun initData() {
        // Private mode swaps the person counter for the date/time field and retitles the section.
        control_person.setViewVisible(mType != "private")
        tv_course_detail_option_date.setViewVisible(mType == "private")
        if (mType == "private") {
            tv_course_detail_reservation_title.text = "预约时间"
        } else {
            tv_course_detail_reservation_title.text = "预约人数"
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        QMUIStatusBarHelper.translucent(this, resources.getColor(R.color.white))
        // The ids given to the top bar buttons are the ones onClick matches for back and more.
        course_detail_topbar.addLeftImageButton(R.mipmap.ic_white_back_arrow, R.id.store_detail_top_left_back)
            .setOnClickListener(this)
        course_detail_topbar.addRightImageButton(R.mipmap.ic_top_more1, R.id.store_detail_top_right_more)
            .setOnClickListener(this)
        initListeners()
        control_person.setButtonBackGround(R.drawable.bg_rectangle_white_shape)

        // Observers are registered once here, while loading happens in onResume, so every return
        // to the screen (for example from the dialer) fetches fresh data.
        observe(mViewModel.detailData, ::showCourseDetail)
        observe(mViewModel.cancelResultData, ::showCancelClassResult)
        observe(mViewModel.groupReservationData, ::showReservationGroupResult)
        observe(mViewModel.privateReservationData, ::showReservationPrivateResult)
    }

    override fun onResume() {
        super.onResume()
        refreshCourseDetail()
    }

    private fun showCourseDetail(detail: CourseScheduleDetailBean) {
        // Must be assigned before findMemberCardName below, which searches this cached detail's
        // card list.
        courseScheduleDetail = detail
        iv_course_detail_top_bg.setImageUrl(detail.imgUrl)
        tv_course_detail_vip_mark.setViewVisible(detail.level == "1")
        tv_course_detail_name.text = detail.name
        tv_course_detail_introduction.text =
            detail.courseDifficultyDescribe + " · " + detail.timeLength + "分钟 · " + detail.orderNum + "人已购买"
        // The maximum is set before any current count from the reservation, so the counter gets
        // its limit first.
        control_person.maxNumber = detail.appointmentNum
        iv_course_detail_coach_photo.setImageUrl(detail.teacherImag)
        tv_course_detail_coach_name.text = detail.teacherNickName
        tv_course_detail_coach_name_title.text = detail.teacherDescribe
        tv_course_detail_introduction_content.text = detail.notice
        bt_course_to_learn.text = detail.buttonText
        // An existing reservation fills the form from its saved values and locks every input, so a
        // booked course is read-only.
        detail.reservation?.let {
            if (mType == "private") {
                tv_course_detail_option_date.text = it.privateAppointTime
            } else {
                control_person.curNumber = it.qty
            }

            tv_course_detail_member.text = findMemberCardName(it.memberCardId)
            et_reservation_remark.setText(it.appointRemark)
            tv_course_detail_option_date.isEnabled = false
            et_reservation_remark.isEnabled = false
            tv_course_detail_member.isEnabled = false
            control_person.setEnable(false)
        }

        // Unlocking is needed because an earlier load may have locked the inputs, e.g. before a
        // successful cancel.
        if (detail.reservation == null) {
            tv_course_detail_option_date.isEnabled = true
            et_reservation_remark.isEnabled = true
            tv_course_detail_member.isEnabled = true
            control_person.setEnable(true)
        }

        when {
            "1" == detail.buttonType -> {
                // Types "1" and "4" enable the button and "2" and "3" disable it; any other value
                // keeps its previous state. onClick acts only on "1" (book) and "4" (cancel).
                bt_course_to_learn.isEnabled = true
            }
            "2" == detail.buttonType -> {
                bt_course_to_learn.isEnabled = false
            }
            "3" == detail.buttonType -> {
                bt_course_to_learn.isEnabled = false
            }
            "4" == detail.buttonType -> {
                bt_course_to_learn.isEnabled = true
            }
        }
    }

    /**
     * Linear search returning the matching card's name, or "" when the list is null, empty or has
     * no card with that id.
     */
    private fun findMemberCardName(memberCardId: String?): String? {
        courseScheduleDetail?.myMemberCardList?.let {
            if (it.isNotEmpty()) {
                for (member: MemberCardBean in it) {
                    if (member.id == memberCardId) {
                        return member.memberCardName
                    }
                }
            }
        }
        return ""
    }

    /**
     * Times are expected as "hour:minute" with a colon. Hour options run from the start hour
     * through the end hour inclusive, and minutes from 0 to 59, so edge hours need the extra
     * checks below. Example: start "9:30" and end "11:15" give 9时, 10时 and 11时. A pick of 9时 20分
     * or 11时 20分 is refused, and 10时 5分 becomes "10:05".
     */
    private fun showTimePicker() {
        courseScheduleDetail?.let {
            val schoolStartTime = it.schoolStartTime
            val schoolEndTime = it.schoolEndTime

            var schoolStartTimeHour = schoolStartTime.substring(0, schoolStartTime.indexOf(":"))
            var schoolStartTimeMinute = schoolStartTime.substring(
                schoolStartTime.indexOf(":") + 1,
                schoolStartTime.length
            )
            val schoolEndTimeHour = schoolEndTime.substring(0, schoolEndTime.indexOf(":"))
            val schoolEndTimeMinute = schoolEndTime.substring(
                schoolEndTime.indexOf(":") + 1,
                schoolEndTime.length
            )

            val hours: MutableList<String> = ArrayList()
            val minutes: MutableList<String> = ArrayList()

            for (i in schoolStartTimeHour.toInt()..schoolEndTimeHour.toInt()) {
                hours.add("${i}时")
            }

            for (i in 0..59) {
                minutes.add("${i}分")
            }

            val optionsPickerDialog = OptionsPickerDialog<String>(this)
            optionsPickerDialog.showTwoLevelPicker(
                hours,
                minutes
            ) { optionsV1: Int, v1: String?, optionsV2: Int, v2: String? ->
                // Picked items carry a one-character unit suffix ("时" / "分")
                var timeHour = (v1?.substring(0, v1.length - 1))
                var timeMinute = (v2?.substring(0, v2.length - 1))
                var minute = (timeMinute?.toInt() ?: 0)
                // A refused pick leaves no time chosen; an accepted one sets it below.
                selectedTime = null

                // Hours are compared as text with the parsed start and end hours. When start and
                // end share one hour, both the lower and the upper minute bounds apply.
                if (timeHour == schoolStartTimeHour) {
                    if (minute < schoolStartTimeMinute.toInt()) {
                        Toast.makeText(this, "时间不能小于开始时间喔", Toast.LENGTH_SHORT).show()
                        tv_course_detail_option_date.text = "请选择时间"
                        return@showTwoLevelPicker
                    }
                    if (timeHour == schoolEndTimeHour && minute > schoolEndTimeMinute.toInt()) {
                        Toast.makeText(this, "时间不能大于结束时间喔", Toast.LENGTH_SHORT).show()
                        tv_course_detail_option_date.text = "请选择时间"
                        return@showTwoLevelPicker
                    }
                    // Only the minute is zero-padded, so 5 becomes "05" while the hour stays as
                    // picked.
                    if (minute < 10) {
                        selectedTime = "$timeHour:0${timeMinute}"
                    } else {
                        selectedTime = "$timeHour:${timeMinute}"
                    }
                } else if (timeHour == schoolEndTimeHour) {
                    if (minute > schoolEndTimeMinute.toInt()) {
                        Toast.makeText(this, "时间不能大于结束时间喔", Toast.LENGTH_SHORT).show()
                        tv_course_detail_option_date.text = "请选择时间"
                        return@showTwoLevelPicker
                    }
                    if (minute < 10) {
                        selectedTime = "$timeHour:0${timeMinute}"
                    } else {
                        selectedTime = "$timeHour:${timeMinute}"
                    }
                } else {

                    if (minute < 10) {
                        selectedTime = "$timeHour:0${timeMinute}"
                    } else {
                        selectedTime = "$timeHour:${timeMinute}"
                    }
                }

                // Reached only for an accepted pick, since refusals return early after resetting
                // the label.
                tv_course_detail_option_date.text = selectedTime
            }
        }
    }

    private fun showMemberCardPicker() {
        // Nothing opens when the detail is not loaded or the card list is null or empty. The
        // chosen index is looked up in the same list the picker shows.
        courseScheduleDetail?.myMemberCardList?.let {

            if (it.isNotEmpty()) {
                val optionsPickerDialog = OptionsPickerDialog<MemberCardBean>(this)
                optionsPickerDialog.showTwoLevelPicker(it) { options1, item1, option2, option3: MemberCardBean? ->
                    selectedMemberCard = it[options1]
                    tv_course_detail_member.text = item1?.memberCardName
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // The "more" button has no action, and the main button does nothing until a detail has
        // loaded.
        when (v?.id) {
            R.id.store_detail_top_left_back -> {
                finish()
            }
            R.id.store_detail_top_right_more -> {
            }
            R.id.bt_course_to_learn -> {
                courseScheduleDetail?.let {
                    if ("4" == it.buttonType) {
                        cancelCourse()
                    } else if ("1" == it.buttonType) {
                        if (mType == "private") {
                            submitPrivateReservation()
                        } else {
                            submitReservation()
                        }
                    }
                }
            }
            R.id.iv_course_detail_phone -> {
                dialTeacher()
            }
            R.id.tv_course_detail_option_date -> {
                showTimePicker()
            }
            R.id.tv_course_detail_member -> {
                showMemberCardPicker()
            }
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and places no call; nothing
     * happens when the phone is null.
     */
    private fun dialTeacher() {
        val teacherPhoneMob = courseScheduleDetail?.teacherPhoneMob

        if (teacherPhoneMob != null) {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$teacherPhoneMob"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    /**
     * 预定团课
     */
    private fun submitReservation() {
        // A group booking needs a member card. The person count comes from the counter, and the
        // remark is trimmed.
        if (selectedMemberCard == null) {
            Toast.makeText(this, "请选择会员卡", Toast.LENGTH_SHORT).show()
            return
        }
        val personNum = control_person.curNumber
        val remark = et_reservation_remark.text.toString().trim()
        val courseScheduleId = mCourseScheduleId
        val memberCardId = selectedMemberCard?.id ?: ""
        // A missing schedule id is passed on as "".
        mViewModel.reservationGroupClass(courseScheduleId, memberCardId, remark, personNum)
    }

    private fun showReservationGroupResult(it: Boolean) {
        // On success the reload returns a detail with a reservation, so showCourseDetail locks the
        // form; a false result shows nothing here.
        if (it) {
            Toast.makeText(this, "预约课程成功", Toast.LENGTH_SHORT).show()
            refreshCourseDetail()
        }
    }

    private fun showCancelClassResult(it: Boolean) {
        // After a cancel the reload's null reservation re-enables the inputs.
        if (it) {
            Toast.makeText(this, "取消预约课程成功", Toast.LENGTH_SHORT).show()
            refreshCourseDetail()
        }
    }

    /*
     * 预约私教
     */
    private fun submitPrivateReservation() {
        // A private booking checks the card first and then the time. The date comes from the
        // cached detail's schoolDate, or "" when absent.
        if (selectedMemberCard == null) {
            Toast.makeText(this, "请选择会员卡", Toast.LENGTH_SHORT).show()
            return
        }

        if (selectedTime == null) {
            Toast.makeText(this, "请选择预约时间", Toast.LENGTH_SHORT).show()
            return
        }

        val remark = et_reservation_remark.text.toString().trim()
        val courseScheduleId = mCourseScheduleId
        val memberCardId = selectedMemberCard?.id ?: ""
        val currentDate = courseScheduleDetail?.schoolDate ?: ""
        val currentSelectedTime = selectedTime ?: ""
        mViewModel.reservationPrivateClass(
            courseScheduleId,
            memberCardId,
            remark,
            currentDate,
            currentSelectedTime
        )
    }

    private fun showReservationPrivateResult(it: Boolean) {
        if (it) {
            Toast.makeText(this, "预约课程成功", Toast.LENGTH_SHORT).show()
            refreshCourseDetail()
        }
    }

    private fun cancelCourse() {
        // Cancelling sends only the schedule id; the member card and remark are not used.
        mViewModel.cancelReservationClass(mCourseScheduleId)
    }
}
