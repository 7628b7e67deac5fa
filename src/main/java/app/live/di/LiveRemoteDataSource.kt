/*
 * Turns live-feature calls into YogaService requests. Each public suspend function delegates to an
 * Internal twin, which builds a JSON body from its arguments, wraps it as an OkHttp request body
 * and passes the service response through toResults. The exception is checkCoach, which sends no
 * body.
 */
package app.live.di

import cn.pelrinia.yoga.data.http.api.YogaService
import app.util.toResults
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource as DataSource
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class LiveRemoteDataSource(private val yogaService: YogaService) : DataSource {

    // 检查当前用户是否为教练
    suspend fun checkCoach() = checkCoachInternal()

    //获取直播推荐列表
    suspend fun fetchLiveRecommendList(pageNo: Int, pageSize: Int) =
        fetchLiveRecommendListInternal(pageNo, pageSize)

    //获取直播间列表
    suspend fun fetchLiveList(orderByType: Int, pageNo: Int, pageSize: Int) =
        fetchLiveListInternal(orderByType, pageNo, pageSize)

    //获取banner列表
    suspend fun fetchLiveBanner() = fetchLiveBannerInternal()

    suspend fun checkCoachInternal() = yogaService.isCoach().toResults()

    /**
     * For pageNo 1 and pageSize 10 this sends {"pageNo":1,"pageSize":10}; toRequestBody() without
     * an argument encodes UTF-8 and sets no content type.
     */
    suspend fun fetchLiveRecommendListInternal(pageNo: Int, pageSize: Int) = JSONObject().apply {
        put("pageNo", pageNo)
        put("pageSize", pageSize)
    }.toString().toRequestBody().run {
        yogaService.fetchLiveRecommendList(this).toResults()
    }

    suspend fun fetchLiveListInternal(orderByType: Int, pageNo: Int, pageSize: Int) = JSONObject().apply {
        put("pageNo", pageNo)
        put("pageSize", pageSize)
        // orderByType is sent exactly as given, with no check here.
        put("orderByType", orderByType)
    }.toString().toRequestBody().run {
        yogaService.fetchLiveList(this).toResults()
    }

    suspend fun fetchLiveBannerInternal() = JSONObject().apply {
        // The banner query takes no arguments and always sends this fixed type.
        put("type", 4)
    }.toString().toRequestBody().run {
        yogaService.queryBannerList(this).toResults()
    }

}
