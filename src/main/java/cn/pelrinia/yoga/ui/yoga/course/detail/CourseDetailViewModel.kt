/*
 * Exposes course detail data and two boolean outcome states to an activity as read-only LiveData,
 * filled from CourseDetailRepository calls. Each public method runs its repository call through
 * launchGo with no dialog, posts a value on Results.Success, and shows a toast plus a debug log on
 * Results.Failure.
 */
package cn.pelrinia.yoga.ui.yoga.course.detail

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.yoga.course.detail.bean.CourseDetailBean
import app.course.detail.di.CourseDetailRepository
import app.course.detail.di.lorviZo
import app.course.detail.di.fetchCourseInfo
import app.course.detail.di.cancelLorviZo
import timber.log.Timber

class CourseDetailViewModel(private val repo: CourseDetailRepository) : BaseViewModel() {

    companion object {
        /**
         * ViewModelProvider reuses any instance already held for this activity, and in that case
         * neither the factory nor this repo argument is used.
         */
        fun obtain(activity: AppCompatActivity, repo: CourseDetailRepository): CourseDetailViewModel {
            return ViewModelProvider(activity, CourseDetailViewModelFactory(repo)).get(CourseDetailViewModel::class.java)
        }
    }

    /**
     * The mutable holders stay private, and the get() properties hand out the same objects typed
     * as LiveData, so only this class can post values.
     */
    private val mutableCourseDetail = MutableLiveData<CourseDetailBean>()
    val courseDetail: LiveData<CourseDetailBean> get() = mutableCourseDetail

    private val mutableCollectState = MutableLiveData<Boolean>()
    val collectState: LiveData<Boolean> get() = mutableCollectState

    private val mutableCancelState = MutableLiveData<Boolean>()
    val cancelState: LiveData<Boolean> get() = mutableCancelState

    fun cancelLorviZo(courseId: String) {
        launchGo({
            when (val results = repo.cancelLorviZo(courseId = courseId)) {
                is Results.Success -> {
                    mutableCancelState.postValue(true)
                }
                is Results.Failure -> {
                    // The message is shown with the application instance because this class holds
                    // no activity reference.
                    Toast.makeText(MyApplication.instance, results.error.message, Toast.LENGTH_SHORT).show()
                    Timber.d(results.error.message)
                }
            }
        }, {
            // False is posted only from this second launchGo block. A Results.Failure posts
            // nothing, so observers see no change for it.
            mutableCancelState.postValue(false)
        }, isShowDialog = false)
    }

    fun lorviZo(courseId: String) {
        launchGo({
            when (val results = repo.lorviZo(courseId = courseId)) {
                is Results.Success -> {
                    mutableCollectState.postValue(true)
                }
                is Results.Failure -> {
                    Toast.makeText(MyApplication.instance, results.error.message, Toast.LENGTH_SHORT).show()
                    Timber.d(results.error.message)
                }
            }
        }, {
            mutableCollectState.postValue(false)
        }, isShowDialog = false)
    }

    fun getCourseDetail(courseId: String) {
        // Unlike the other two methods, no second block is passed here, so nothing is posted
        // outside the success branch.
        launchGo({
            when (val results = repo.fetchCourseInfo(courseId = courseId)) {
                is Results.Success -> {
                    // postValue delivers on the main thread, and if several results arrive before
                    // it runs, observers see only the last one.
                    mutableCourseDetail.postValue(results.data)
                }
                is Results.Failure -> {
                    Toast.makeText(MyApplication.instance, results.error.message, Toast.LENGTH_SHORT).show()
                    Timber.d(results.error.message)
                }
            }
        }, isShowDialog = false)
    }
}
