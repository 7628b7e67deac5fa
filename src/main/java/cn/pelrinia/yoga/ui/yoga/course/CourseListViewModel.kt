/*
 * Loads a course list and banner data through a repository and exposes them as LiveData for the
 * UI. loadBannerAndCourses fetches both concurrently on the IO dispatcher and posts one combined
 * wrapper, with a null in place of any part that failed. loadCourseList fetches one page and posts
 * it only when it holds courses. Failures are shown as a short Toast on the application context.
 * Both loads run through launchGo with isShowDialog false.
 */
package cn.pelrinia.yoga.ui.yoga.course

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.course.list.HomeRepository
import app.course.list.getBannerList
import app.course.list.getCourseList
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.entity.BannerWarpBean
import cn.pelrinia.yoga.ui.yoga.course.bean.CourseListWarpBean
import cn.pelrinia.yoga.ui.yoga.main.bean.CourseListBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import timber.log.Timber

class CourseListViewModel(repo: HomeRepository) : BaseViewModel()  {
    companion object{
        /**
         * Uses ViewModelProvider with the activity as owner, so calls from the same activity get
         * one shared instance, which the factory builds with repo only on the first request.
         */
        fun create8(activity: AppCompatActivity, repo: HomeRepository) =
            ViewModelProvider(activity, CourseListViewModelFactory(repo)).get(CourseListViewModel::class.java)
    }
    private val repository = repo
    private val courseListData=MutableLiveData<CourseListBean>()
    val courseList : LiveData<CourseListBean> = courseListData

    private val warpLiveData = MutableLiveData<CourseListWarpBean>()
    val warpData: LiveData<CourseListWarpBean> = warpLiveData


    fun loadBannerAndCourses() {
       launchGo(block = {
           coroutineScope {
               // course list and banners are fetched in parallel
               val listDeferred = async (Dispatchers.IO) { repository.getCourseList(1, 10) }
               val bannerDeferred = async (Dispatchers.IO){ repository.getBannerList("1") }

               // Both results are awaited before either is checked, so the wrapper is posted only
               // after both calls have returned.
               val courses = listDeferred.await()
               val banner = bannerDeferred.await()
               Timber.d("${Thread.currentThread().name}$courses${banner}")
               if (banner is Results.Success<BannerWarpBean>&&courses is Results.Success<CourseListBean>) {
                   val banner2=banner.data
                   val course2=courses.data
                   warpLiveData.postValue(CourseListWarpBean(banner2, course2))
               }else{
                   // either part refused: post the part that came, and show the refusal
                   warpLiveData.postValue(CourseListWarpBean((banner as? Results.Success)?.data, (courses as? Results.Success)?.data))
                   // The banner's error message is preferred, and the course error is shown only
                   // when the banner part succeeded.
                   Toast.makeText(MyApplication.getInstance(),((banner as? Results.Failure) ?: courses as Results.Failure).error.message,Toast.LENGTH_SHORT).show()
               }

           }
       }, error = {
           Toast.makeText(
                   MyApplication.getInstance(),
                   it.error.message,
                   Toast.LENGTH_SHORT
           ).show()
           warpLiveData.postValue(CourseListWarpBean(null,null))
       }, isShowDialog = false)
    }

    fun loadCourseList(pageNo: Int,pageSize : Int=10){
        launchGo(block={
            when(val result=repository.getCourseList(pageNo,pageSize)) {
                is Results.Success -> {
                    // A null or empty course list posts nothing, so observers keep the last page
                    // they got. For example, asking for a page past the end leaves courseList
                    // unchanged.
                    if (result.data.courseList?.isNotEmpty() == true) {
                        courseListData.postValue(result.data)
                    }
                }
                is Results.Failure -> {
                    Toast.makeText(MyApplication.getInstance(),result.error.message,Toast.LENGTH_SHORT).show()
                    Timber.d(result.error.message)
                }
            }

        }, isShowDialog = false)
    }

}
