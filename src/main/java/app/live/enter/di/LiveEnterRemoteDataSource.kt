/*
 * Builds requests to YogaService for live rooms and turns each reply into a Results through
 * toResults. toPublishLive puts five string fields into a JSONObject, serialises it and sends it
 * through createLive. fetchLiveInfo calls the service with no arguments. Each public suspend
 * method only forwards to a private one.
 */
package app.live.enter.di

import app.util.toResults
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.YogaService
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveCreateBean
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class LiveEnterRemoteDataSource(
    private val yogaService: YogaService
) : IRemoteDataSource {

    suspend fun toPublishLive(
        roomTitle: String,
        roomTime: String,
        password: String,
        roomPrice: String,
        imageUrl: String
    ): Results<LiveCreateBean> = toPublishLiveInternal(roomTitle, roomTime, password, roomPrice, imageUrl)

    // Sends the room settings as a JSON request body
    private suspend fun toPublishLiveInternal(
        roomTitle: String,
        roomTime: String,
        password: String,
        roomPrice: String,
        imageUrl: String
    ): Results<LiveCreateBean> {
        val params = JSONObject()
        // The parameters are non-null Kotlin strings, so every key is always present, and an empty
        // argument is sent as an empty string.
        params.put("roomTitle", roomTitle)
        params.put("roomTime", roomTime)
        params.put("roomPrice", roomPrice)
        params.put("password", password)
        params.put("imageUrl", imageUrl)
        // No media type is passed, so the body is encoded as UTF-8 and carries no content type of
        // its own.
        val requestBody = params.toString().toRequestBody()
        return yogaService.createLive(requestBody).toResults()
    }

    suspend fun fetchLiveInfo():Results<Any> = fetchLiveInfoInternal()

    private suspend fun fetchLiveInfoInternal():Results<Any> = yogaService.fetchLiveInfo().toResults()

}
