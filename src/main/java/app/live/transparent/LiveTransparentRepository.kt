/*
 * Fetches live room details by posting the room id as a JSON body to the service and wrapping the
 * reply as Results.
 */
package app.live.transparent

import app.util.toResults
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.YogaService
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveDetailBean
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class LiveTransparentRepository(private val yogaService: YogaService) : IRemoteDataSource {

    suspend fun fetchLiveInfo(liveRoomId: String): Results<LiveDetailBean> {
        return fetchLiveInfoInternal(liveRoomId)
    }

    suspend fun fetchLiveInfoInternal(liveRoomId: String): Results<LiveDetailBean> {
        // The body is the JSON object {"liveRoomId": id}, sent without an explicit media type.
        val jobj = JSONObject().apply {
            put("liveRoomId", liveRoomId)
        }
        val body = jobj.toString().toRequestBody()
        return yogaService.fetchLiveInfo(body).toResults()
    }
}
