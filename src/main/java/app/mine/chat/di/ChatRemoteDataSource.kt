/*
 * Requests an IM sign from UserService for the chat screen. The public getIMSign hands the id to a
 * private helper, which wraps it in a JSON body, awaits the service and converts the reply with
 * toResults.
 */
package app.mine.chat.di

import app.util.toJson
import app.util.toResults
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.message.chat.bean.IMSignBean
import com.google.gson.JsonObject
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody

class ChatRemoteDataSource(private val userService: UserService) : IRemoteDataSource {

    /**
     * Same request as MessageRemoteDataSource.getIMSign: the value is sent as the "tlssId"
     * field of a JSON body.
     */
    suspend fun getIMSign(tlssId: String): Results<IMSignBean> = getIMSignInternal(tlssId)

    /**
     * The parameter name differs from the JSON key; the server only sees the "tlssId" field.
     */
    private suspend fun getIMSignInternal(mallMemberId: String): Results<IMSignBean> {
        val result = userService.getIMSign(JsonObject().apply {
            addProperty("tlssId",mallMemberId)
        }.toJson().toRequestBody())
        return result.toResults()
    }
}
