/*
 * Fetches one page of the user's joined group buys. The public method delegates to a private
 * helper, which packs the query type, page number and page size into a Gson JsonObject. The helper
 * turns that object into an OkHttp request body, awaits the service call and wraps the reply as
 * Results.
 */
package app.groupbuy.list

import app.util.toJson2
import app.util.toResults
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.YogaService
import cn.pelrinia.yoga.ui.groupbuy.list.bean.MineGroupBuyListBean
import com.google.gson.JsonObject
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class MineGroupBuyRemoteDataSource(private val yogaService: YogaService) : IRemoteDataSource {
    /**
     * 我参与的拼团列表
     */
    suspend fun fetchMineGroupBuyList(queryType: Int, pageNo: Int, pageSize: Int): Results<MineGroupBuyListBean> {
        return fetchMineGroupBuyListInternal(queryType, pageNo, pageSize)
    }

    private suspend fun fetchMineGroupBuyListInternal(queryType: Int, pageNo: Int, pageSize: Int): Results<MineGroupBuyListBean> {
        val params: JsonObject = JsonObject().apply {
            addProperty("queryType", queryType)
            addProperty("pageNo", pageNo)
            addProperty("pageSize", pageSize)
        }
        // toRequestBody is called without a media type, so the body carries no Content-Type of its
        // own.
        val body: RequestBody = params.toJson2().toRequestBody()
        return yogaService.mineGroupBuyList(body).toResults()
    }

}
