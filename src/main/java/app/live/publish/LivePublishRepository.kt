/*
 * Wraps YogaService calls for creating a live room and fetching live info, turning each response
 * into a Results value via toResults. Each public suspend function just delegates to a private
 * internal one.
 */
package app.live.publish

import app.util.toResults
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.YogaService
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveCreateBean
import cn.pelrinia.yoga.ui.yoga.live.bean.LivePublishBean
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import org.json.JSONObject
import okhttp3.RequestBody.Companion.toRequestBody

class LivePublishRepository(private val service: YogaService): IRemoteDataSource {
    suspend fun publishLive(roomTitle: String, roomTime:String, roomPrice: String, imageUrl: String): Results<LiveCreateBean> = toPublishLiveInternal(roomTitle, roomTime, roomPrice, imageUrl)

    private suspend fun toPublishLiveInternal(roomTitle: String, roomTime:String, roomPrice: String, imageUrl: String): Results<LiveCreateBean> {
        val jsonBody = JSONObject()
        jsonBody.put("roomTitle",roomTitle)
        jsonBody.put("roomTime",roomTime)
        jsonBody.put("roomPrice",roomPrice)
        jsonBody.put("imageUrl",imageUrl)
        // The four fields go into a JSON object whose string form becomes the request body, and no
        // media type is passed to toRequestBody.
        val body = jsonBody.toString().toRequestBody()
        return service.createLive(body).toResults()
    }

    suspend fun fetchLiveInfo(): Results<LivePublishBean> = fetchLiveInfoInternal()

    /**
     * It sends no parameters, so the request is defined entirely by YogaService.fetchLiveInfo.
     */
    private suspend fun fetchLiveInfoInternal(): Results<LivePublishBean> {
        return service.fetchLiveInfo().toResults()
    }
}
