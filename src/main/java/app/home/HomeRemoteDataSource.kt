/*
 * Wraps the home endpoints of HomeService. Each public fetch forwards to its Internal variant. The
 * category-list and banner variants pack their arguments into a Gson JsonObject, serialize it with
 * toJson2 into an OkHttp request body, and pass the service reply through toResults. Only the
 * injected service is held, so calls need no order.
 */
package app.home

import app.util.toJson2
import app.util.toResults
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.HomeService
import cn.pelrinia.yoga.entity.BannerWarpBean
import cn.pelrinia.yoga.ui.home.bean.HomeCategoryListBean
import cn.pelrinia.yoga.ui.home.bean.HomeListBean
import com.google.gson.JsonObject
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody

class HomeRemoteDataSource(private val homeService: HomeService) : IRemoteDataSource {
    suspend fun fetchHomeList(): Results<HomeListBean> = fetchHomeListInternal()

    suspend fun fetchHomeListInternal() = homeService.fetchHomeList().toResults()

    suspend fun fetchHomeCategoryList(recommendId: String, pageNo: Int, pageSize: Int): Results<HomeCategoryListBean> = fetchHomeCategoryListInternal(recommendId, pageNo, pageSize)

    /**
     * addProperty keeps the Int arguments as JSON numbers, so recommendId "r1", pageNo 2 and
     * pageSize 20 give a body with one string field and two numeric fields.
     */
    suspend fun fetchHomeCategoryListInternal(recommendId: String, pageNo: Int, pageSize: Int): Results<HomeCategoryListBean> {
        val jsonObject = JsonObject()
        jsonObject.addProperty("recommendId", recommendId)
        jsonObject.addProperty("pageNo", pageNo)
        jsonObject.addProperty("pageSize", pageSize)
        val requestBody = jsonObject.toJson2().toRequestBody()
        return homeService.fetchHomeCategoryList(requestBody).toResults()
    }

    //获取首页banner
    suspend fun fetchHomeBanner(type: String): Results<BannerWarpBean> = fetchHomeBannerInternal(type)

    /**
     * The banner body has a single string field, type, sent unchanged.
     */
    suspend fun fetchHomeBannerInternal(type: String):Results<BannerWarpBean>{
        val jsonObject =JsonObject()
        jsonObject.addProperty("type",type)
        val requestBody = jsonObject.toJson2().toRequestBody()
        return homeService.fetchHomeBanner(requestBody).toResults()
    }


}
