/*
 * Wraps two YogaService calls for joining a group buy and converts each raw response into a
 * Results value with toResults. The config fetch needs no input, while the submit call first packs
 * the code, name and phone into a JSON request body. Each public method only delegates to its
 * Internal counterpart.
 */
package app.groupbuy.join

import app.util.toJson2
import app.util.toResults
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.YogaService
import cn.pelrinia.yoga.ui.groupbuy.join.bean.GroupBuyConfigBean
import cn.pelrinia.yoga.ui.groupbuy.join.bean.GroupBuySubmitBean
import com.google.gson.JsonObject
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody

class GroupBuyJoinRemoteDataSource(private val yogaService: YogaService) : IRemoteDataSource {

    suspend fun fetchGroupBuyConfig(): Results<GroupBuyConfigBean> {
        return fetchGroupBuyConfigInternal()
    }

    suspend fun fetchGroupBuyConfigInternal(): Results<GroupBuyConfigBean> {
        val resp = yogaService.groupBuyConfig()
        return resp.toResults()
    }

    suspend fun groupBuySubmit(
        gpCode: String,
        gpName: String,
        gpPhone: String
    ): Results<GroupBuySubmitBean> {
        return groupBuySubmitInternal(gpCode, gpName, gpPhone)
    }

    suspend fun groupBuySubmitInternal(
        gpCode: String,
        gpName: String,
        gpPhone: String
    ): Results<GroupBuySubmitBean> {
        // The three property names become the JSON keys, each holding its argument as a string.
        val jsonObject = JsonObject()
        jsonObject.addProperty("gpCode", gpCode)
        jsonObject.addProperty("gpName", gpName)
        jsonObject.addProperty("gpPhone", gpPhone)

        // No media type is passed to toRequestBody, so the body carries no Content-Type of its
        // own.
        val toRequestBody = jsonObject.toJson2().toRequestBody()

        val resp = yogaService.groupBuySubmit(toRequestBody)
        return resp.toResults()
    }
}
