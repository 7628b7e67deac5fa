/*
 * Sends system message requests to UserService. Each public call hands off to its Internal twin,
 * which puts the arguments into a Gson JsonObject, turns it into a JSON request body, awaits the
 * service call and converts the reply with toResults. All calls are suspend functions and must run
 * in a coroutine. The class holds no state beyond the service.
 */
package app.ui.mine.message.system.di

import app.util.toJson
import app.util.toResults
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.message.bean.SystemMessageListBean
import com.google.gson.JsonObject
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody

class SystemMessageRemoteDataSource(@JvmField val userService: UserService): IRemoteDataSource {

    suspend fun fetchMessageList(pageNo: Int, pageSize: Int): Results<SystemMessageListBean> {
        return fetchMessageListInternal(pageNo, pageSize)
    }

    /**
     * The body carries numeric pageNo and pageSize fields, so page 2 of 20 items sends pageNo 2
     * and pageSize 20.
     */
    suspend fun fetchMessageListInternal(pageNo: Int, pageSize: Int): Results<SystemMessageListBean> {
        val jsonObject = JsonObject()
        jsonObject.addProperty("pageNo", pageNo)
        jsonObject.addProperty("pageSize", pageSize)
        val body = jsonObject.toJson().toRequestBody()
        val result = userService.fetchMessageList(body)
        return result.toResults()
    }

    suspend fun readMessage(messageId:String): Results<out Any> {
        return readMessageInternal(messageId)
    }

    /**
     * Read and delete send the same body with a single messageId string field and differ only in
     * the endpoint called. Their result payload type is left open as out Any.
     */
    suspend fun readMessageInternal(messageId: String): Results<out Any> {
        val jsonObject = JsonObject()
        jsonObject.addProperty("messageId", messageId)
        val body = jsonObject.toJson().toRequestBody()
        val result = userService.readMessage(body)
        return result.toResults()
    }

    suspend fun delMessage(messageId: String): Results<out Any> {
        return delMessageInternal(messageId)
    }

    suspend fun delMessageInternal(messageId: String): Results<out Any> {
        val jsonObject = JsonObject()
        jsonObject.addProperty("messageId", messageId)
        val body = jsonObject.toJson().toRequestBody()
        val result = userService.delMessage(body)
        return result.toResults()
    }

}
