/*
 * Wraps YogaService calls for the yoga main screen. Three methods pack their arguments into a Gson
 * JsonObject, serialize it with toJson2 and send it as an OkHttp request body; the subject title
 * list takes no arguments and calls the service directly. Every method passes the service reply
 * through toResults, so callers get a Results wrapper. The only state is the injected service, so
 * calls can come in any order.
 */
package app.yoga

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.YogaService
import cn.pelrinia.yoga.entity.BannerWarpBean
import cn.pelrinia.yoga.ui.yoga.main.bean.CourseListBean
import cn.pelrinia.yoga.ui.yoga.main.bean.RecentStoreBean
import cn.pelrinia.yoga.ui.yoga.main.bean.SubjectListBean

import com.google.gson.JsonObject

import app.util.toJson2
import app.util.toResults

import com.dalnebex.architecture.core.base.repository.IRemoteDataSource

import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class YogaRemoteDataSource(
    private val yogaService: YogaService,
) : IRemoteDataSource {

    suspend fun fetchCourseTitleListInternal(): Results<SubjectListBean> {
        return yogaService.querySubjectTitleList().toResults()
    }

    suspend fun fetchCourseListInternal(
        subjectId: String,
        pageNo: Int,
        pageSize: Int
    ): Results<CourseListBean> {
        // addProperty keeps pageNo and pageSize as JSON numbers and subjectId as a JSON string.
        val jsonObject = JsonObject()
        jsonObject.addProperty("subjectId", subjectId)
        jsonObject.addProperty("pageNo", pageNo)
        jsonObject.addProperty("pageSize", pageSize)
        //构建body
        val toRequestBody: RequestBody = jsonObject.toJson2().toRequestBody(null)
        // The body above is built with a null media type, so it carries no Content-Type of its
        // own.
        return yogaService.querySubjectCourseList(toRequestBody).toResults()
    }

    suspend fun fetchBannerInternal(type: String): Results<BannerWarpBean> {
        val jsonObject = JsonObject()
        jsonObject.addProperty("type", type)
        //构建body
        val toRequestBody: RequestBody = jsonObject.toJson2().toRequestBody(null)
        return yogaService.queryBannerList(toRequestBody).toResults()
    }

    suspend fun fetchRecentStoreInternal(
        longitude: String,
        latitude: String
    ): Results<RecentStoreBean> {
        // Longitude and latitude are added as JSON strings exactly as passed in, with no
        // conversion to numbers.
        val jsonObject = JsonObject()
        jsonObject.addProperty("longitude", longitude)
        jsonObject.addProperty("latitude", latitude)
        //构建body
        val toRequestBody: RequestBody = jsonObject.toJson2().toRequestBody(null)
        return yogaService.fetchRecentStore(toRequestBody).toResults()
    }
}
