/*
 * Requests paged home category lists through HomeService. fetchHomeCategoryList only forwards to
 * its Internal variant, which builds the JSON body and turns the reply into Results with
 * toResults.
 */
package app.home.category

import app.util.toJson2
import app.util.toResults
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.HomeService
import cn.pelrinia.yoga.ui.home.bean.HomeCategoryListBean
import com.google.gson.JsonObject
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody

class HomeCategoryListRemoteDataSource(private val homeService: HomeService) : IRemoteDataSource {
    suspend fun fetchHomeCategoryList(recommendId: String, pageNo: Int, pageSize: Int): Results<HomeCategoryListBean> = fetchHomeCategoryListInternal(recommendId, pageNo, pageSize)

    /**
     * The fields match those HomeRemoteDataSource sends for the same call: recommendId is a
     * string, and pageNo and pageSize are numbers passed as given, zero or negative included.
     */
    suspend fun fetchHomeCategoryListInternal(recommendId: String, pageNo: Int, pageSize: Int): Results<HomeCategoryListBean> {
        val jsonObject = JsonObject()
        jsonObject.addProperty("recommendId", recommendId)
        jsonObject.addProperty("pageNo", pageNo)
        jsonObject.addProperty("pageSize", pageSize)
        val requestBody = jsonObject.toJson2().toRequestBody()
        return homeService.fetchHomeCategoryList(requestBody).toResults()
    }
}
