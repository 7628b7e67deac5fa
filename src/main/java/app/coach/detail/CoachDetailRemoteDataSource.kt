/*
 * Wraps the coach detail page's remote requests as suspend calls that return the app's Results
 * type. Each request method builds a small JSON object from its arguments, sends it as a request
 * body through the yoga service held by the injected ServiceManager, and converts the response
 * with toResults. The user info call is the exception: it goes through the user service with no
 * body. The class keeps no state of its own besides the ServiceManager, so calls can be made in
 * any order.
 */
package app.coach.detail

import app.util.toResults
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.ServiceManager
import cn.pelrinia.yoga.ui.mine.main.bean.UserInfoBean
import cn.pelrinia.yoga.ui.yoga.coach.detail.bean.CoachDetailBean
import cn.pelrinia.yoga.ui.yoga.coach.detail.bean.CoachDetailImageListBean
import cn.pelrinia.yoga.ui.yoga.coach.detail.bean.CoachDetailVideoListBean
import cn.pelrinia.yoga.ui.yoga.main.bean.CourseListBean
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource as DataSource
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * The internal constructor means code outside this module cannot create the class and must receive
 * an instance.
 */
class CoachDetailRemoteDataSource internal constructor(
        private val serviceManager: ServiceManager
) : DataSource {
    /**
     * These only delegate to the public Internal methods, which callers can also use
     * directly.
     */
    suspend fun fetchCoachCourseList(teacherId: String, pageNo: Int, pageSize: Int): Results<CourseListBean> {
        return fetchCoachCourseListInternal(teacherId,pageNo,pageSize)
    }
    suspend fun fetchCoachImageList(teacherId: String, pageNo: Int, pageSize: Int): Results<CoachDetailImageListBean> {
        return fetchCoachImageListInternal(teacherId,pageNo,pageSize)
    }
    suspend fun fetchCoachVideoList(teacherId: String, pageNo: Int, pageSize: Int): Results<CoachDetailVideoListBean> {
        return fetchCoachVideoListInternal(teacherId,pageNo,pageSize)
    }

    suspend fun fetchCoachDetail(teacherId: String): Results<CoachDetailBean> {
        return fetchCoachDetailInternal(teacherId)
    }

    suspend fun fetchUserInfo(): Results<UserInfoBean> {
        return fetchUserInfoInternal()
    }

    suspend fun uploadCoachImageVideo(imageUrl: String, videoUrl: String, uploadType: Int): Results<out Any> {
        return uploadCoachImageVideoInternal(imageUrl, videoUrl, uploadType)
    }

    /**
     * Builds a body such as {"teacherId":"t1","pageNo":1,"pageSize":10} from the arguments as
     * given; the paging values are not checked for range here. The image and video list methods
     * below send the same three fields and differ only in the service call and result type.
     */
    suspend fun fetchCoachCourseListInternal(teacherId: String, pageNo: Int, pageSize: Int): Results<CourseListBean> {
        val json = JSONObject()
        json.put("teacherId", teacherId)
        json.put("pageNo", pageNo)
        json.put("pageSize", pageSize)
        // toRequestBody with no argument encodes the string as UTF-8 and sets no content type on
        // the body.
        return serviceManager.yogaService.fetchCoachCourseList(
                json.toString().toRequestBody()).toResults()
    }
    suspend fun fetchCoachImageListInternal(teacherId: String, pageNo: Int, pageSize: Int): Results<CoachDetailImageListBean> {
        val json = JSONObject()
        json.put("teacherId", teacherId)
        json.put("pageNo", pageNo)
        json.put("pageSize", pageSize)
        return serviceManager.yogaService.fetchCoachImageList(
                json.toString().toRequestBody()).toResults()
    }
    suspend fun fetchCoachVideoListInternal(teacherId: String, pageNo: Int, pageSize: Int): Results<CoachDetailVideoListBean> {
        val json = JSONObject()
        json.put("teacherId", teacherId)
        json.put("pageNo", pageNo)
        json.put("pageSize", pageSize)
        return serviceManager.yogaService.fetchCoachVideoList(
                json.toString().toRequestBody()).toResults()
    }
    /**
     * Only the teacher id is sent, so there is no paging for the detail record.
     */
    suspend fun fetchCoachDetailInternal(teacherId: String): Results<CoachDetailBean> {
        val json = JSONObject()
        json.put("teacherId", teacherId)
        return serviceManager.yogaService.fetchCoachDetailInfo(
                json.toString().toRequestBody()).toResults()
    }

    /**
     * Unlike the other calls, this one goes to the user service and sends no request body.
     */
    suspend fun fetchUserInfoInternal(): Results<UserInfoBean> {
        return serviceManager.userService.fetchUserInfo().toResults()
    }

    /**
     * Both URLs and the type are always sent together, whatever the uploadType value is.
     */
    suspend fun uploadCoachImageVideoInternal(imageUrl: String, videoUrl: String, uploadType: Int): Results<out Any> {
        val json = JSONObject()
        json.put("imageUrl", imageUrl)
        json.put("videoUrl", videoUrl)
        json.put("uploadType", uploadType)
        // The result type is Results<out Any>, so callers get no typed payload from the upload
        // response.
        return serviceManager.yogaService.uploadCoachImageVideo(json.toString().toRequestBody()).toResults()
    }

}
