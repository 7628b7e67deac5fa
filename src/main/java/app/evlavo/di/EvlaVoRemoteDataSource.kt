/*
 * Sends a user's evaluation of an item to the server. The four arguments go into a Gson
 * JsonObject, which toJson2 turns into a string and OkHttp wraps as a request body. That body goes
 * through UserService.saveEvaluate, and toResults converts the reply.
 */
package app.evlavo.di

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.UserService
import app.util.toResults
import app.util.toJson2
import com.google.gson.JsonObject
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * @Description    我的评价RemoteDataSource
 */
class EvlaVoRemoteDataSource(
    private val userService: UserService
) : IRemoteDataSource {

    /**
     * Forwards its arguments unchanged to saveEvaluateInternal.
     */
    suspend fun saveEvaluate(
        itemId:Int, level:Int, content:String, contentImgs:String
    ): Results<Any> = saveEvaluateInternal(itemId, level, content, contentImgs)

    suspend fun saveEvaluateInternal(
        itemId:Int, level:Int, content:String, contentImgs:String
    ): Results<Any> = userService.saveEvaluate(
        JsonObject().apply {
            // These key names form the request body the server receives. contentImgs goes as one
            // string, not a JSON array.
            addProperty("itemId", itemId)
            addProperty("level", level)
            addProperty("content", content)
            addProperty("contentImgs", contentImgs)
        }.toJson2().toRequestBody()
    ).toResults()

}
