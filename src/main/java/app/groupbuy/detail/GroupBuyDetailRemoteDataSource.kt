/*
 * Sends two group-buy requests, detail and join, as JSON bodies to YogaService. Each Internal
 * method puts the id into a JsonObject under gpId and turns it into a string with toJson2. It then
 * wraps that string with OkHttp's toRequestBody and converts the call's reply with toResults. The
 * public methods only forward to them.
 */
package app.groupbuy.detail

import app.util.toJson2
import app.util.toResults
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.YogaService
import cn.pelrinia.yoga.ui.groupbuy.detail.bean.GroupBuyDetailBean
import cn.pelrinia.yoga.ui.groupbuy.join.bean.GroupBuySubmitBean
import com.google.gson.JsonObject
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * @des  team购班详情
 */
class GroupBuyDetailRemoteDataSource(private val yogaService: YogaService) : IRemoteDataSource {

    /**
     * 拼团购班-详情
     * */
    suspend fun fetchGroupBuyDetail(gpId: String) =
        fetchGroupBuyDetailInfoInternal(gpId)

    suspend fun fetchGroupBuyDetailInfoInternal(gpId: String): Results<GroupBuyDetailBean> {
        val jsonObject = JsonObject()
        jsonObject.addProperty("gpId", gpId)
        val toRequestBody = toJson2(jsonObject).toRequestBody()
        return yogaService.groupBuyDetailInfo(toRequestBody).toResults()
    }

    /**
     * 拼团购班
     * */
    suspend fun joinGroupBuy(orderNo: String) =
        joinGroupBuyInternal(orderNo)

    /**
     * joinGroupBuy passes its orderNo here as gpId, so that value goes out under the gpId key, the
     * same key the detail request uses.
     */
    suspend fun joinGroupBuyInternal(gpId: String): Results<GroupBuySubmitBean> {
        val jsonObject = JsonObject()
        jsonObject.addProperty("gpId", gpId)
        val toRequestBody = toJson2(jsonObject).toRequestBody()
        return yogaService.joinGroupBuy(toRequestBody).toResults()
    }
}
