/*
 * Loads the user's bought and booked course pages from a CourseRepository and cancels bookings,
 * publishing each outcome through a read-only LiveData backed by a private MutableLiveData. Each
 * public fetch or cancel call runs its repository call inside launchGo with two lambdas: a main
 * block that handles Success or Failure results, and an error block that receives an object
 * carrying an error. On any failure path a fallback value is still posted, so observers always get
 * a fresh value rather than keeping the previous one.
 */
package cn.pelrinia.yoga.ui.mine.course

import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.course.data.CourseRepository
import app.course.data.getAppointCourseList
import app.course.data.getBuyCourseList
import app.course.data.cancelReservationClass
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.course.bean.MineAppointCourseListBean
import cn.pelrinia.yoga.ui.mine.course.bean.MineBuyCourseListBean
import cn.pelrinia.yoga.ui.yoga.appointment.bean.UpdateItemBean
import timber.log.Timber

class MineCourseListViewModel constructor(private val repo: CourseRepository) : BaseViewModel() {
    private val mutableBuyCourses = MutableLiveData<MineBuyCourseListBean>()
    val buyCourses: LiveData<MineBuyCourseListBean> = mutableBuyCourses
    private val mutableAppointCourses = MutableLiveData<MineAppointCourseListBean>()
    val appointCourses: LiveData<MineAppointCourseListBean> = mutableAppointCourses
    private val mutableUpdateItem = MutableLiveData<UpdateItemBean>()
    val updateItem: LiveData<UpdateItemBean> = mutableUpdateItem


    companion object {
        /**
         * ViewModelProvider scoped to the fragment returns the same instance for that fragment
         * across configuration changes; the factory, and so repo, is only used when no instance
         * exists yet.
         */
        fun getViewModel(activity: Fragment, repo: CourseRepository): MineCourseListViewModel {
            return ViewModelProvider(
                activity,
                MineCourseListViewModelFactory(repo)
            ).get(
                MineCourseListViewModel::class.java
            )
        }
    }

    /**
     * pageNo is passed straight to the repository; page size defaults to 10, so page 2 means the
     * repository is asked for (2, 10).
     */
    fun fetchMineAppointCourseList(pageNo: Int, pageSize: Int = 10) {
        launchGo({
            val results = repo.getAppointCourseList(pageNo, pageSize)
            when (results) {
                is Results.Success -> mutableAppointCourses.postValue(results.data)
                is Results.Failure -> {
                    // A default-constructed bean stands in for an empty page so the observer still
                    // receives a value after a failure.
                    mutableAppointCourses.postValue(MineAppointCourseListBean())
                    // The toast uses the application instance as context, since this ViewModel
                    // holds no fragment or activity.
                    Toast.makeText(
                        MyApplication.getInstance(),
                        results.error.message, Toast.LENGTH_SHORT
                    ).show()
                    Timber.d(results.error.message)
                }
            }
        }, {
            // Runs when launchGo's error block is called rather than a Failure result, and posts
            // the same empty bean as the Failure branch.
            mutableAppointCourses.postValue(
                MineAppointCourseListBean()
            )
        }, isShowDialog = false)
    }

    /**
     * Same flow as the booked-course fetch, but for bought courses and the buyCourses stream.
     */
    fun fetchMineCourseList(pageNo: Int, pageSize: Int = 10) {
        launchGo({
            val results = repo.getBuyCourseList(pageNo, pageSize)
            when (results) {
                is Results.Success -> mutableBuyCourses.postValue(results.data)
                is Results.Failure -> {
                    mutableBuyCourses.postValue(MineBuyCourseListBean())
                    Toast.makeText(
                        MyApplication.getInstance(),
                        results.error.message, Toast.LENGTH_SHORT
                    ).show()
                    Timber.d(results.error.message)
                }
            }
        }, {
            mutableBuyCourses.postValue(
                MineBuyCourseListBean()
            )
        }, isShowDialog = false)
    }

    /**
     * position and type are echoed unchanged into every UpdateItemBean, with true only on Success,
     * so the observer can tell which item the outcome belongs to.
     */
    fun cancelReservationClass(courseScheduleId: String, position: Int, type: String) {
        launchGo({
            when (val results = repo.cancelReservationClass(courseScheduleId)) {
                is Results.Success -> {
                    mutableUpdateItem.postValue(UpdateItemBean(true, position, type))
                }
                is Results.Failure -> {
                    mutableUpdateItem.postValue(UpdateItemBean(false, position, type))
                    Toast.makeText(
                        MyApplication.getInstance(),
                        results.error.message, Toast.LENGTH_SHORT
                    ).show()
                    Timber.d(results.error.message)
                }
            }
        }, {
            // Reports the error block the same way as a Failure result: false flag plus a toast,
            // but without a Timber log.
            mutableUpdateItem.postValue(UpdateItemBean(false, position, type))
            Toast.makeText(
                MyApplication.getInstance(),
                it.error.message, Toast.LENGTH_SHORT
            ).show()
        }, isShowDialog = false)
    }

}
