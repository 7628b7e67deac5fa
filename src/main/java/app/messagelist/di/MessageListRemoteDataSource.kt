/*
 * Wraps three UserService calls for the message list as suspend functions that return Results.
 * Each public function delegates to a private helper. The helper builds a one-field JSON object,
 * serialises it into an OkHttp request body, awaits the service call and converts the reply with
 * toResults. The only shared state is the injected userService, so the calls have no required
 * order.
 */
package app.messagelist.di

import app.util.toJson
import app.util.toResults
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.message.chat.bean.IMSignBean
import com.google.gson.JsonObject
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody

class MessageRemoteDataSource(private val userService: UserService):IRemoteDataSource {

    suspend fun getIMSign(tlssId: String): Results<IMSignBean> = getIMSignInternal(tlssId)

    /**
     * Whatever mallMemberId holds is sent under the "tlssId" key; the JSON key, not the parameter
     * name, is what the request carries.
     */
    private suspend fun getIMSignInternal(mallMemberId: String): Results<IMSignBean> {
        val result = userService.getIMSign(JsonObject().apply {
            addProperty("tlssId",mallMemberId)
        }.toJson().toRequestBody())
        return result.toResults()
    }

    /**
     * The return type is Results<*>, so callers get no typed payload and can only inspect the
     * outcome.
     */
    suspend fun readMessage(messageId: String):Results<*> = readMessageInternal(messageId)

    private suspend fun readMessageInternal(messageId: String):Results<*> {
        val result = userService.readMessage(JsonObject().apply {
            addProperty("messageId",messageId)
        }.toJson().toRequestBody())
        return result.toResults()
    }

    /**
     * The public name deleteMessage maps to the service's delMessage endpoint, with a body of the
     * same shape as readMessage.
     */
    suspend fun deleteMessage(messageId: String):Results<*> = delMessageInternal(messageId)

    private suspend fun delMessageInternal(messageId: String):Results<*> {
        val result = userService.delMessage(JsonObject().apply {
            addProperty("messageId",messageId)
        }.toJson().toRequestBody())
        return result.toResults()
    }
    
}
