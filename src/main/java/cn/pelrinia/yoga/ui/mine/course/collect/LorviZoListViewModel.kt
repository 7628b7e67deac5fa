/*
 * Fetches one page of courses from a PurchasedCourseSource inside launchGo and publishes the
 * outcome through the read-only courseList LiveData. Values are sent with postValue, so they can
 * be posted from any thread. A successful result posts the repository's bean, while a Failure
 * result or the second block posts a default bean.
 */
package cn.pelrinia.yoga.ui.mine.course.collect

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.course.bean.MineBuyCourseListBean
import app.lorvizo.di.PurchasedCourseSource
import app.lorvizo.di.fetchBuyCourseList
import timber.log.Timber

class LorviZoListViewModel(private val repo: PurchasedCourseSource) :
    BaseViewModel() {

    companion object {
        /**
         * ViewModelProvider returns the instance already held for this activity, so the factory
         * runs only when none exists yet.
         */
        fun create(
            activity: AppCompatActivity,
            repo: PurchasedCourseSource
        ): LorviZoListViewModel {
            val factory = LorviZoListViewModelFactory(
                repo
            )
            return ViewModelProvider(
                activity,
                factory
            ).get(LorviZoListViewModel::class.java)
        }
    }

    private val pageLiveData = MutableLiveData<MineBuyCourseListBean>()
    val courseList: LiveData<MineBuyCourseListBean> = pageLiveData

    /**
     * pageSize defaults to 10, and the caller tracks which page is requested.
     */
    fun fetchMineCourseList(pageNo: Int,pageSize: Int = 10) {
        launchGo(
            {
                val result = repo.fetchBuyCourseList(pageNo,pageSize)
                when (result) {
                is Results.Success -> {
                    // LiveData delivers only the latest posted value, so of several posts before
                    // the main thread runs, only the last reaches the observer.
                    pageLiveData.postValue(result.data)
                }
                is Results.Failure -> {

                    // A Failure shows a toast, logs and posts a default bean, as the error block
                    // does, so the screen asks for a failed later page again.
                    pageLiveData.postValue(MineBuyCourseListBean())
                    // The application context lets the toast show without a reference to the
                    // activity.
                    Toast.makeText(MyApplication.getInstance(), result.error.message, Toast.LENGTH_SHORT).show()
                    Timber.d(result.error.message)
                }
            } },
            {
                // The second block posts the same default bean as the Failure branch, so the
                // observer handles both outcomes alike.
                pageLiveData.postValue(MineBuyCourseListBean())
            },
            isShowDialog = false
        )
    }
}
