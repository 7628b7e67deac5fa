/*
 * Sends live-room requests to the yoga backend. Each public method delegates to an Internal twin,
 * which builds a small JSONObject from its arguments, serializes it into an OkHttp request body
 * and hands it to the matching YogaService call. That call's result is converted with toResults.
 * Apart from the injected service no state is kept, so calls need no particular order.
 */
package cn.pelrinia.yoga.ui.yoga.live.detail

import app.util.toResults
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.YogaService
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveDetailBean
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveOrderBean
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveSignBean
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class LiveDetailRemoteDataSource(@JvmField val yogaService: YogaService) : IRemoteDataSource {

    suspend fun addLiveConcern(liveId: String): Results<Any> = addLiveConcernInternal(liveId)

    suspend fun addLiveConcernInternal(liveId: String): Results<Any> {
        val jsonObject = JSONObject()
        // The key must match the server's field name; for example, liveId "42" produces the body
        // {"liveId":"42"}.
        jsonObject.put("liveId", liveId)
        // toRequestBody with no media type encodes the string as UTF-8 and attaches no
        // Content-Type to the body.
        val requestBody = jsonObject.toString().toRequestBody()
        return yogaService.addLiveConcern(requestBody).toResults()
    }

    suspend fun cancelLiveConcern(liveId: String): Results<Any> = cancelLiveConcernInternal(liveId)

    /**
     * Builds the same body shape as addLiveConcernInternal; only the service endpoint differs.
     */
    suspend fun cancelLiveConcernInternal(liveId: String): Results<Any> {
        val jsonObject = JSONObject()
        jsonObject.put("liveId", liveId)
        val requestBody = jsonObject.toString().toRequestBody()
        return yogaService.cancelLiveConcern(requestBody).toResults()
    }

    suspend fun fetchLiveInfo(liveRoomId: String): Results<LiveDetailBean> = fetchLiveInfoInternal(liveRoomId)

    suspend fun fetchLiveInfoInternal(liveRoomId: String): Results<LiveDetailBean> {
        val jsonObject = JSONObject()
        jsonObject.put("liveRoomId", liveRoomId)
        val requestBody = jsonObject.toString().toRequestBody()
        return yogaService.fetchLiveInfo(requestBody).toResults()
    }

    suspend fun fetchUserSign(tlssId: String): Results<LiveSignBean> = fetchUserSignInternal(tlssId)

    /**
     * Fetches through yogaService.fetchLiveSign, whose name differs from this method's, keyed by
     * tlssId rather than a room id.
     */
    suspend fun fetchUserSignInternal(tlssId: String): Results<LiveSignBean> {
        val jsonObject = JSONObject()
        jsonObject.put("tlssId", tlssId)
        val requestBody = jsonObject.toString().toRequestBody()
        return yogaService.fetchLiveSign(requestBody).toResults()
    }

    suspend fun liveOrderSubmit(liveRoomId: String): Results<LiveOrderBean> = liveOrderSubmitInternal(liveRoomId)

    suspend fun liveOrderSubmitInternal(liveRoomId: String): Results<LiveOrderBean> {
        val jsonObject = JSONObject()
        jsonObject.put("liveRoomId", liveRoomId)
        val requestBody = jsonObject.toString().toRequestBody()
        return yogaService.liveOrderSubmit(requestBody).toResults()
    }

    suspend fun updateLiveRoom(operateType: Int, liveRoomId: String): Results<Any> =
        updateLiveRoomInternal(operateType, liveRoomId)

    suspend fun updateLiveRoomInternal(operateType: Int, liveRoomId: String): Results<Any> {
        val jsonObject = JSONObject()
        // operateType goes in as a JSON number, so operateType 1 with liveRoomId "7" gives
        // {"operateType":1,"liveRoomId":"7"}.
        jsonObject.put("operateType", operateType)
        jsonObject.put("liveRoomId", liveRoomId)
        val requestBody = jsonObject.toString().toRequestBody()
        return yogaService.updateLiveRoom(requestBody).toResults()
    }

    suspend fun updateLiveStatus(status: Int, liveRoomId: String): Results<Any> =
        updateLiveStatusInternal(status, liveRoomId)

    suspend fun updateLiveStatusInternal(status: Int, liveRoomId: String): Results<Any> {
        val jsonObject = JSONObject()
        // status is likewise written as an unquoted number beside the quoted room id.
        jsonObject.put("status", status)
        jsonObject.put("liveRoomId", liveRoomId)
        val requestBody = jsonObject.toString().toRequestBody()
        return yogaService.updateLiveStatus(requestBody).toResults()
    }

}
