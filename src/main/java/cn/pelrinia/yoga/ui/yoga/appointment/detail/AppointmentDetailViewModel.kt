/*
 * Holds the state behind an appointment detail screen. It loads one course schedule's detail and
 * sends cancel, group-class and private-class reservation requests through the repository, each
 * inside BaseViewModel's launchGo. Each outcome is posted to a private MutableLiveData that the
 * screen observes through a read-only getter. A Failure result is shown as a toast. Instances come
 * from obtain, which builds them with AppointmentDetailViewModelFactory.
 */
package cn.pelrinia.yoga.ui.yoga.appointment.detail

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.appointment.detail.CourseScheduleDetailRepository
import app.appointment.detail.getCourseScheduleDetail
import app.appointment.detail.getCourseScheduleSummary
import app.appointment.detail.getFilteredCourseSchedules
import app.appointment.detail.searchCourseSchedules
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.yoga.appointment.bean.CourseScheduleDetailBean
import timber.log.Timber

class AppointmentDetailViewModel(private val repo: CourseScheduleDetailRepository) :
    BaseViewModel() {
    //课程详情LD
    private val detail = MutableLiveData<CourseScheduleDetailBean>()
    /**
     * Read-only view of detail. The public detailData getter returns it, so observers never
     * receive the mutable holder.
     */
    private val _detail: LiveData<CourseScheduleDetailBean> = detail

    //取消预约结果LD
    private val cancelResult = MutableLiveData<Boolean>()
    private val _cancelResult: LiveData<Boolean> = cancelResult

    //团课预约结果LD
    private val groupReservationResult = MutableLiveData<Boolean>()
    private val _groupReservationResult: LiveData<Boolean> = groupReservationResult

    //私教课预约结果LD
    private val privateReservationResult = MutableLiveData<Boolean>()
    private val _privateReservationResult: LiveData<Boolean> = privateReservationResult

    /**
     * 初始化课程详情
     */
    fun getAppointmentDetail(courseScheduleId: String, courseId: String) {
        // This call passes isShowDialog = false and no second lambda, while the three actions
        // below pass true. A Failure result is only reported by a toast and a debug log.
        launchGo({
            when (val results = repo.getCourseScheduleDetail(courseScheduleId, courseId)) {
                is Results.Success -> {
                    // postValue may be called from any thread. Observers get the bean on the main
                    // thread, and only the latest one if several are posted before dispatch.
                    detail.postValue(results.data)
                }
                is Results.Failure -> {
                    Toast.makeText(MyApplication.getInstance(), results.error.message, Toast.LENGTH_SHORT)
                        .show()
                    Timber.d(results.error.message)
                }
            }
        }, isShowDialog = false)
    }

    /**
     * 对外只读的LiveData
     */
    val detailData: LiveData<CourseScheduleDetailBean>
        get() = _detail
    val cancelResultData: LiveData<Boolean>
        get() = _cancelResult
    val groupReservationData: LiveData<Boolean>
        get() = _groupReservationResult
    val privateReservationData: LiveData<Boolean>
        get() = _privateReservationResult

    /**
     * 取消预约
     */
    fun cancelReservationClass(courseScheduleId: String){
        launchGo({
            // Cancelling goes through getCourseScheduleSummary. Its Success data is ignored, and
            // only true is posted.
            when(val r = repo.getCourseScheduleSummary(courseScheduleId)){
                is Results.Success->{
                    cancelResult.postValue(true)
                }
                is Results.Failure->{
                    Toast.makeText(MyApplication.getInstance(), r.error.message, Toast.LENGTH_SHORT)
                            .show()
                    Timber.d(r.error.message)
                }
            }
        },{
            // False is posted only from this second lambda. A Failure result above only toasts and
            // logs, so cancelResultData gets no value in that case.
            cancelResult.postValue(false)
        }, isShowDialog = true)
    }
    /**
     * 团课预约
     */
    fun reservationGroupClass(courseScheduleId: String, memberCardId: String, appointRemark: String, qty: Int) {
        launchGo({
            when (val results = repo.searchCourseSchedules(courseScheduleId, memberCardId, appointRemark, qty)) {
                is Results.Success->{
                    groupReservationResult.postValue(true)
                }
                is Results.Failure->{
                    Toast.makeText(MyApplication.getInstance(), results.error.message, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }, {e->
            Toast.makeText(MyApplication.getInstance(), e.error.message, Toast.LENGTH_SHORT)
                .show()
            // Only this handler posts false. A Failure result from searchCourseSchedules shows a
            // toast but leaves groupReservationData unchanged.
            groupReservationResult.postValue(false)
        }, isShowDialog = true)
    }

    /**
     * 私教课预约
     */
    fun reservationPrivateClass(
        courseScheduleId: String,
        memberCardId: String,
        appointRemark: String,
        date: String,
        beginDate: String
    ) {
        launchGo({
            // The fourth argument is fixed at 0 here, where the group call passes qty.
            when (val results =
                repo.getFilteredCourseSchedules(courseScheduleId, memberCardId, appointRemark, 0, date, beginDate)) {
                is Results.Success->{
                    privateReservationResult.postValue(true)
                }
                is Results.Failure->{
                    Toast.makeText(MyApplication.getInstance(), results.error.message, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }, {e->
            Toast.makeText(MyApplication.getInstance(), e.error.message, Toast.LENGTH_SHORT)
                .show()
            // As with group booking, false comes only from this handler, not from a Failure
            // result.
            privateReservationResult.postValue(false)
        }, isShowDialog = true)
    }

    companion object {
        /**
         * ViewModelProvider scopes the instance to the activity. Repeated calls, including after a
         * configuration change, return the same ViewModel, and the factory and repo are used only
         * when none exists yet.
         */
        fun obtain(activity: AppCompatActivity, repo: CourseScheduleDetailRepository): AppointmentDetailViewModel =
            ViewModelProvider(activity, AppointmentDetailViewModelFactory(repo)).get(
                AppointmentDetailViewModel::class.java
            )
    }
}
