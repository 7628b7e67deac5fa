/*
 * Wraps YogaService calls for course titles, a paged course list and banners, converting each
 * response into Results through toResults. The list and banner calls first build a Gson
 * JsonObject, serialise it with toJson2 and turn that string into an OkHttp request body.
 */
package app.course.list

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.YogaService
import cn.pelrinia.yoga.entity.BannerWarpBean
import cn.pelrinia.yoga.ui.yoga.main.bean.CourseListBean
import cn.pelrinia.yoga.ui.yoga.main.bean.SubjectListBean

import com.google.gson.JsonObject

import app.util.toJson2
import app.util.toResults

import com.dalnebex.architecture.core.base.repository.IRemoteDataSource

import okhttp3.RequestBody.Companion.toRequestBody

class CourseListRemoteDataSource(yogaService: YogaService) : IRemoteDataSource {

    val service: YogaService = yogaService

    /**
     * 获取瑜伽课程内容 标题
     * */
    suspend fun fetchCourseTitles(): Results<SubjectListBean> {
        val result = service.querySubjectTitleList()
        return result.toResults()
    }

    suspend fun fetchCourseList(pageNo: Int, pageSize: Int): Results<CourseListBean> {
        // For pageNo 2 and pageSize 10 the object holds those two numbers; no range check is made
        // here, so values reach the service as given.
        val jsonObject = JsonObject().apply {
            addProperty("pageNo", pageNo)
            addProperty("pageSize", pageSize)
        }

        // toRequestBody is called without a media type, so the body carries no content type and is
        // encoded as UTF-8.
        val body = jsonObject.toJson2().toRequestBody()
        val result = service.queryCourseList(body)
        return result.toResults()

    }

    /**
     * 获取banner数据
     * */
    suspend fun fetchBanners(type: String): Results<BannerWarpBean> {
        val jsonObject = JsonObject().apply {
            // The type string is the only property sent.
            addProperty("type", type)
        }
        val body = jsonObject.toJson2().toRequestBody()

        val result = service.queryBannerList(body)
        return result.toResults()
    }
}
