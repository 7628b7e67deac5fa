/*
 * Runs course-schedule requests through CourseScheduleRepository inside launchGo and publishes
 * their results as LiveData for a fragment to observe. It has three flows: a page of schedules for
 * a type, a check of whether a schedule can be booked, and cancelling a reservation. The booking
 * check and the cancellation each emit an UpdateItemBean with a success flag plus the caller's
 * position and type, so the observer can update that one list row. Failures also show a Toast with
 * the error message. Instances come from obtain, which builds them through
 * GroupTeachViewModelFactory, scoped to a fragment.
 */
package cn.pelrinia.yoga.ui.yoga.appointment

import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.yoga.appointment.bean.CourseScheduleListBean
import cn.pelrinia.yoga.ui.yoga.appointment.bean.CourseScheduleListWrapBean
import cn.pelrinia.yoga.ui.yoga.appointment.bean.UpdateItemBean

import com.google.gson.internal.LinkedTreeMap

import app.appointment.data.CourseScheduleRepository
import app.appointment.data.getCoachSchedule
import app.appointment.data.cancelReservationClass
import app.appointment.data.getCourseSchedules
import timber.log.Timber

class GroupTeachViewModel(private val repo: CourseScheduleRepository) : BaseViewModel() {

    /**
     * Nothing in this class writes to these two fields; toastMessage and alertMessage expose them
     * as mutable, so code outside the class can set them.
     */
    private val _toastMessage: MutableLiveData<String> = MutableLiveData()
    private val _alertMsg: MutableLiveData<String> = MutableLiveData()
    private val _courseScheduleListData: MutableLiveData<CourseScheduleListWrapBean> =
        MutableLiveData()
    val courseSchedules: LiveData<CourseScheduleListWrapBean> get() = _courseScheduleListData

    private val _cancelUpdates: MutableLiveData<UpdateItemBean> = MutableLiveData()
    val cancelUpdates: LiveData<UpdateItemBean> get() = _cancelUpdates

    /**
     * 课程排期是否可以预约
     */
    private val _queryUpdates: MutableLiveData<UpdateItemBean> = MutableLiveData()
    val queryUpdates: LiveData<UpdateItemBean> get() = _queryUpdates
    /**
     * Emits true only when the isHaveMemerCard entry of the response map equals the string "1".
     * Any other value, a missing key, a Failure result or the launchGo error lambda all emit false
     * with the same position and type. Example: a response with "isHaveMemerCard" set to "0", at
     * position 3 with type "A", posts UpdateItemBean(false, 3, "A").
     */
    fun queryIsAppointment(courseId: String, position: Int, type: String) {
        launchGo({
            val result = repo.getCoachSchedule(courseId)
            if (result is Results.Success) {
                // Success data is read as a Gson LinkedTreeMap of strings, so the response is
                // treated as an untyped JSON object.
                val data = result.data as LinkedTreeMap<String, String>
                when (data["isHaveMemerCard"]) {
                    "1" -> {
                        _queryUpdates.postValue(
                            UpdateItemBean(true, position, type)
                        )
                    }
                    else -> {
                        _queryUpdates.postValue(
                            UpdateItemBean(false, position, type)
                        )
                    }
                }
            } else if (result is Results.Failure) {
                _queryUpdates.postValue(
                    UpdateItemBean(false, position, type)
                )
                // The application context is used for the Toast because the ViewModel holds no
                // Activity.
                Toast.makeText(MyApplication.getInstance(), result.error.message, Toast.LENGTH_SHORT)
                    .show()
            }
        },
            {
                _queryUpdates.postValue(
                    UpdateItemBean(false, position, type)
                )
                Toast.makeText(MyApplication.getInstance(), it.error.message, Toast.LENGTH_SHORT)
                    .show()
            },
            isShowDialog = false
        )
    }

    /**
     * 获取课程列表
     */
    fun fetchCourseList(
        officeId: String,
        type: String,
        schoolDate: String,
        pageNo: Int,
        pageSize: Int = 10
    ) {
        // pageSize defaults to 10, and all arguments go to getCourseSchedules unchanged. A Failure
        // result only shows a Toast and logs the message, without setting courseSchedules.
        launchGo({
            val result = repo.getCourseSchedules(
                officeId,
                type,
                schoolDate,
                pageNo,
                pageSize
            )
            if (result is Results.Success) {
                // The type travels with the page so one observer can tell which list the data
                // belongs to. The page itself may be null. Set on the main thread, not posted, so
                // pages of several tabs that land together each reach their tab.
                _courseScheduleListData.setValue(
                    CourseScheduleListWrapBean(
                        result.data as CourseScheduleListBean?,
                        type
                    )
                )
            } else if (result is Results.Failure) {
                Toast.makeText(
                    MyApplication.getInstance(),
                    result.error.message,
                    Toast.LENGTH_SHORT
                )
                    .show()
                Timber.d(result.error.message)
            }
        },
            {
                // On error a null page is set under the same type, so observers of that type
                // still get a result.
                _courseScheduleListData.setValue(
                    CourseScheduleListWrapBean(
                        null,
                        type
                    )
                )
            }, isShowDialog = false
        )
    }

    /**
     * Works like queryIsAppointment. Every UpdateItemBean on cancelUpdates carries the position
     * and type unchanged so the observer can update that row. Failure and error both emit false
     * and show a Toast.
     */
    fun cancelReservationClass(courseScheduleId: String, position: Int, type: String) {
        launchGo({
            val result = repo.cancelReservationClass(courseScheduleId)
            if (result is Results.Success) {
                // Any successful cancelReservationClass response counts as a completed cancellation for
                // this position.
                _cancelUpdates.postValue(UpdateItemBean(true, position, type))
            } else if (result is Results.Failure) {
                _cancelUpdates.postValue(UpdateItemBean(false, position, type))
                Toast.makeText(MyApplication.getInstance(), result.error.message, Toast.LENGTH_SHORT)
                    .show()
            }
        }, {
            _cancelUpdates.postValue(UpdateItemBean(false, position, type))
            Toast.makeText(MyApplication.getInstance(), it.error.message, Toast.LENGTH_SHORT)
                .show()
        }, isShowDialog = false
        )
    }

    /**
     * These are the same objects as the private fields, not read-only views.
     */
    val toastMessage: MutableLiveData<String> = _toastMessage

    val alertMessage: MutableLiveData<String> = _alertMsg

    companion object {
        /**
         * Obtains the [GroupTeachViewModel] scoped to [fragment].
         */
        fun obtain(
            fragment: Fragment,
            repo: CourseScheduleRepository
        ): GroupTeachViewModel {
            // ViewModelProvider returns the existing instance for this fragment if there is one,
            // so the factory and repo are used only the first time.
            return ViewModelProvider(fragment, GroupTeachViewModelFactory(repo))
                .get(GroupTeachViewModel::class.java)
        }
    }
}
