/*
 * Loads the yoga home screen's data (subject titles, a page of courses per subject, a banner and
 * nearby stores) from MainRepository and exposes each as read-only LiveData backed by a private
 * MutableLiveData. Every loader runs its repository call inside BaseViewModel's launchGo with
 * isShowDialog false and then branches on Results. A success is posted to the matching LiveData,
 * and a failure shows a Toast. Instances come from obtain, which builds them through
 * YogaViewModelFactory.
 */
package cn.pelrinia.yoga.ui.yoga.main

import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.yoga.MainRepository
import app.yoga.loadBanner
import app.yoga.loadCourses
import app.yoga.loadRecentStores
import app.yoga.loadSubjects
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.entity.BannerWarpBean
import cn.pelrinia.yoga.ui.yoga.main.bean.CourseListBean
import cn.pelrinia.yoga.ui.yoga.main.bean.RecentStoreBean
import cn.pelrinia.yoga.ui.yoga.main.bean.SubjectListBean
import cn.pelrinia.yoga.ui.yoga.main.event.YogaCourseEvent
import timber.log.Timber

class YogaViewModel(private val repo: MainRepository) : BaseViewModel() {
    val courseEvents = MutableLiveData<YogaCourseEvent>()
    private val _courseListLive = MutableLiveData<List<CourseListBean>>()
    val courseListLive: LiveData<List<CourseListBean>> = _courseListLive
    private val _courseDetailLive = MutableLiveData<CourseListBean>()
    val courseDetailLive: LiveData<CourseListBean> = _courseDetailLive
    private val _bannerLive = MutableLiveData<BannerWarpBean>()
    val bannerLive: LiveData<BannerWarpBean> = _bannerLive
    private val _recentStoreLive = MutableLiveData<RecentStoreBean>()
    val recentStoreLive: LiveData<RecentStoreBean> = _recentStoreLive
    /**
     * Posts the subject list only when it has entries, so an empty list leaves courseListLive at
     * its previous value and observers get no update.
     */
    fun loadCourseTitles() {
        launchGo({
            when (val result = repo.loadSubjects()) {
                is Results.Success -> {
                    val detailData = result.data as SubjectListBean
                    if (detailData.subjectList.isNotEmpty()) {
                        _courseListLive.postValue(detailData.subjectList)
                    }
                }
                is Results.Failure -> {
                    // Failures show only a short Toast on the application context, which needs no
                    // Activity. Nothing is posted, so the LiveData keeps its last value.
                    Toast.makeText(
                        MyApplication.getInstance(),
                        result.error.message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }, isShowDialog = false)
    }

    /**
     * Requests one page of a subject's courses, with pageSize defaulting to 2. A null or empty
     * courseList posts nothing.
     */
    fun loadCourseList(subjectId: String, pageNo: Int, pageSize: Int = 2) {
        launchGo({
            when (val result = repo.loadCourses(subjectId, pageNo, pageSize)) {
                is Results.Success -> {
                    val detailData = result.data as CourseListBean
                    if (!detailData.courseList.isNullOrEmpty()) {
                        // Every subject's page goes through the single courseDetailLive, so the
                        // subject id is written onto the bean before posting. For example,
                        // loadCourseList("7", 1) posts a bean whose id is "7", and an observer can
                        // use that id to tell which subject the page belongs to.
                        detailData.id = subjectId
                        // postValue hands the value to the main thread. If two pages arrive before
                        // that runs, only the later one is delivered.
                        _courseDetailLive.postValue(result.data as CourseListBean)
                    }
                }
                is Results.Failure -> {
                    Toast.makeText(
                        MyApplication.getInstance(),
                        result.error.message,
                        Toast.LENGTH_SHORT
                    ).show()
                    // Unlike loadCourseTitles, this also logs the failure message through Timber.
                    Timber.d(result.error.message)
                }
            }
        }, isShowDialog = false)
    }

    /**
     * Posts the banner only when dataList has items, and leaves bannerLive unchanged otherwise.
     */
    fun loadBanner() {
        launchGo({
            when (val result = repo.loadBanner("2")) {
                is Results.Success -> {
                    val detailData = result.data as BannerWarpBean
                    if (detailData.dataList.isNotEmpty()) {
                        _bannerLive.postValue(result.data as BannerWarpBean)
                    }
                }
                is Results.Failure -> {
                    Toast.makeText(
                        MyApplication.getInstance(),
                        result.error.message,
                        Toast.LENGTH_SHORT
                    ).show()
                    Timber.d(result.error.message)
                }
            }
        }, isShowDialog = false)
    }

    fun loadRecentStore(longitude: String, latitude: String) {
        launchGo({
            when (val result = repo.loadRecentStores(longitude, latitude)) {
                is Results.Success -> {
                    // Unlike the other loaders, this posts any successful result without an
                    // emptiness check, so observers must cope with whatever the bean holds.
                    _recentStoreLive.postValue(result.data as RecentStoreBean)
                }
                is Results.Failure -> {
                    Toast.makeText(
                        MyApplication.getInstance(),
                        result.error.message,
                        Toast.LENGTH_SHORT
                    ).show()
                    Timber.d(result.error.message)
                }
            }
        }, isShowDialog = false)
    }
    companion object {
        /**
         * ViewModelProvider scopes the instance to the fragment. The first call builds it through
         * the factory. Later calls for the same fragment, including after a configuration change,
         * return that same instance and ignore the repo passed in.
         */
        fun obtain(fragment: Fragment, repo: MainRepository): YogaViewModel {
            return ViewModelProvider(fragment, YogaViewModelFactory(repo)).get(
                YogaViewModel::class.java
            )
        }
    }
}
