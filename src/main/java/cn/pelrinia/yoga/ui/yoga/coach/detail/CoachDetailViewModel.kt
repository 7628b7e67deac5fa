/*
 * Holds the data for a coach detail screen. Each fetch method runs one repository call inside
 * launchGo and posts a successful result to a private MutableLiveData, which is exposed as a
 * read-only LiveData. A Failure result from the repository shows a toast and, for every method
 * except the upload, is also logged through Timber. The second lambda passed to launchGo handles
 * the other error path. For images, videos, detail and courses, that lambda posts an empty bean so
 * observers still receive a value. Only fetchCoachDetail passes isShowDialog = true.
 */
package cn.pelrinia.yoga.ui.yoga.coach.detail

import android.widget.Toast
import androidx.annotation.IntRange
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.coach.detail.CoachDetailRepository
import app.coach.detail.getCoachDetail
import app.coach.detail.getCoachDetailImages
import app.coach.detail.getCoachDetailVideos
import app.coach.detail.getCoachReviews
import app.coach.detail.getCourseList
import app.coach.detail.getUserInfo
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.main.bean.UserInfoBean
import cn.pelrinia.yoga.ui.yoga.coach.detail.bean.CoachDetailBean
import cn.pelrinia.yoga.ui.yoga.coach.detail.bean.CoachDetailImageListBean
import cn.pelrinia.yoga.ui.yoga.coach.detail.bean.CoachDetailVideoListBean
import cn.pelrinia.yoga.ui.yoga.main.bean.CourseListBean
import kotlinx.coroutines.delay
import timber.log.Timber

@Suppress("CheckResult")
class CoachDetailViewModel(private val repo: CoachDetailRepository) : BaseViewModel() {

    /**
     * Every field is written with postValue, so it can be set from a background thread. If several
     * posts arrive before the main thread runs, observers see only the last one.
     */
    private val _coachDetail = MutableLiveData<CoachDetailBean>()
    val coachDetail: LiveData<CoachDetailBean> get() = _coachDetail

    private val _coachImageList = MutableLiveData<CoachDetailImageListBean>()
    val coachImageList: LiveData<CoachDetailImageListBean> get() = _coachImageList

    private val _coachVideoList = MutableLiveData<CoachDetailVideoListBean>()
    val coachVideoList: LiveData<CoachDetailVideoListBean> get() = _coachVideoList

    private val _courseList = MutableLiveData<CourseListBean>()
    val courseList: LiveData<CourseListBean> get() = _courseList

    private val _userInfo = MutableLiveData<UserInfoBean>()
    val userInfo: LiveData<UserInfoBean> get() = _userInfo

    /**
     * Holds true only when getCoachReviews returns Success. Both failure paths post false.
     */
    private val _uploadResult = MutableLiveData<Boolean>()
    val uploadResult: LiveData<Boolean> get() = _uploadResult

    //获取用户信息
    fun fetchUserInfo()=launchGo({
        // The request is suspended for one second, so userInfo is posted no sooner than one second
        // after the call.
        delay(1000)
        // A Failure result posts nothing, so userInfo keeps its last value, and the failure is
        // shown as a toast.
        when (val result = repo.getUserInfo()) {
            is Results.Success -> _userInfo.postValue(result.data)
            is Results.Failure -> {
                Toast.makeText(MyApplication.getInstance(), result.error.message, Toast.LENGTH_SHORT).show()
                Timber.d(result.error.message)
            }
        }
    }, {
        // Unlike the other fetches, this error path leaves userInfo unchanged and only shows a
        // toast.
        Toast.makeText(MyApplication.getInstance(), it.error.message, Toast.LENGTH_SHORT).show()
    }, isShowDialog = false)

    //获取图片列表
    fun fetchCoachImageList(teacherId: String, pageNo: Int, pageSize: Int = 10) =launchGo({
        // pageNo and pageSize go to the repository unchanged. Each page's bean replaces the
        // previous value instead of being added to it.
        when (val result = repo.getCoachDetailImages(teacherId,pageNo,pageSize)) {
            is Results.Success -> _coachImageList.postValue(result.data)
            is Results.Failure -> {
                Toast.makeText(MyApplication.getInstance(), result.error.message, Toast.LENGTH_SHORT).show()
                Timber.d(result.error.message)
            }
        }
    },{
        // An empty bean made with the no-argument constructor replaces any earlier page, so the
        // image observer still fires on this path.
        _coachImageList.postValue(CoachDetailImageListBean())
    }, isShowDialog = false)

    //获取视频列表
    fun fetchCoachVideoList(teacherId: String, pageNo: Int, pageSize: Int = 10) =launchGo({
        when (val result = repo.getCoachDetailVideos(teacherId,pageNo,pageSize)) {
            is Results.Success -> _coachVideoList.postValue(result.data)
            is Results.Failure -> {
                Toast.makeText(MyApplication.getInstance(), result.error.message, Toast.LENGTH_SHORT).show()
                Timber.d(result.error.message)
            }
        }
    },{
        // Same as for images: the video observer receives an empty bean and no longer sees the
        // last page it loaded.
        _coachVideoList.postValue(CoachDetailVideoListBean())
    }, isShowDialog = false)

    //获取瑜伽教练详情
    fun fetchCoachDetail(teacherId: String) = launchGo({
        // This is the only fetch that passes isShowDialog = true to launchGo.
        when (val result = repo.getCoachDetail(teacherId)) {
            is Results.Success -> _coachDetail.postValue(result.data)
            is Results.Failure -> {
                Toast.makeText(MyApplication.getInstance(), result.error.message, Toast.LENGTH_SHORT).show()
                Timber.d(result.error.message)
            }
        }
    }, {
        _coachDetail.postValue(CoachDetailBean())
    }, isShowDialog = true)

    //获取课程列表
    fun fetchCoachCourseList(teacherId: String, pageNo: Int, pageSize: Int = 10) = launchGo(
        {
            // Course pages follow the same paging rule as images and videos, with a default page
            // size of 10.
            when (val result = repo.getCourseList(teacherId,pageNo, pageSize)) {
                is Results.Success -> _courseList.postValue(result.data)
                is Results.Failure -> {
                    Toast.makeText(MyApplication.getInstance(), result.error.message, Toast.LENGTH_SHORT)
                        .show()
                    Timber.d(result.error.message)
                }
            }
        }, {
            _courseList.postValue(CourseListBean())
    },isShowDialog = false)

    //添加评论图片或视频
    fun uploadCoachImageVideo(imageUrl: String,
        videoUrl: String="",
        @IntRange(from = 1, to = 2) uploadType:Int)=launchGo({
        // @IntRange is checked only by lint, not at run time, so any Int passes through to
        // getCoachReviews unchanged.
        when (val result = repo.getCoachReviews(imageUrl,videoUrl,uploadType)) {
            is Results.Success -> _uploadResult.postValue(true)
            is Results.Failure -> {
                _uploadResult.postValue(false)
                Toast.makeText(MyApplication.getInstance(), result.error.message, Toast.LENGTH_SHORT).show()
            }
        }
    },{
        // This block posts false so observers can tell this outcome from success. A Failure result
        // in the first block posts false as well.
        _uploadResult.postValue(false)
        Toast.makeText(MyApplication.getInstance(), it.error.message, Toast.LENGTH_SHORT).show()
    },isShowDialog = false)

    companion object Factory {
        // The ViewModel is scoped to the given fragment. On a repeated call for that fragment,
        // ViewModelProvider returns the existing instance and does not use the factory, so a
        // different repo passed later is ignored.
        fun get(activity: Fragment, repo: CoachDetailRepository): CoachDetailViewModel {
            return ViewModelProvider(activity, CoachDetailViewModelFactory(repo)).get(
                CoachDetailViewModel::class.java)
        }
    }
}
