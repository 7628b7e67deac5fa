/*
 * Builds JSON request bodies for the login endpoints of UserService and turns each reply into a
 * Results with toResults. Every method creates a fresh JsonObject, serialises it to a RequestBody
 * and awaits the suspend service call, so callers must run inside a coroutine.
 */
package cn.pelrinia.yoga.ui.mine.login.di

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.login.bean.LoginBean
import app.util.toJson
import app.util.toResults
import com.google.gson.JsonObject
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody

class LoginRemoteDataSource(val userService: UserService) : IRemoteDataSource {

    suspend fun getMsgCodeInternal(phoneNUm : String): Results<Any> {
        val json = JsonObject()
        json.addProperty("phone", phoneNUm)
        // codeType goes out as the JSON string "1", not as a number.
        json.addProperty("codeType", "1")
        val body = json.toJson().toRequestBody()
        // The reply is wrapped by toResults, and its payload is typed only as Any here.
        return userService.getMsgCode(body).toResults()
    }

    suspend fun checkCodeInternal(phoneNUm: String, code: String): Results<Any> {
        val json = JsonObject()
        json.addProperty("phone", phoneNUm)
        json.addProperty("codeValue", code)
        val body = json.toJson().toRequestBody()
        return userService.checkMsgCode(body).toResults()
    }

    suspend fun toLoginInternal(phoneNum : String, password : String, pushToken : String): Results<LoginBean> {
        val json = JsonObject()
        json.addProperty("phone", phoneNum)
        json.addProperty("password", password)
        // pushType is always the fixed string android, while the push token is passed through
        // unchanged.
        json.addProperty("pushType", "android")
        json.addProperty("pushToken", pushToken)
        val body = json.toJson().toRequestBody()
        return userService.login(body).toResults()
    }

    suspend fun thirdLoginInternal(openId : String, authorizeType : Int, pushToken : String): Results<LoginBean> {
        val json = JsonObject()
        json.addProperty("openId", openId)
        // authorizeType is added as a JSON number, unlike the other fields, which are strings.
        json.addProperty("authorizeType", authorizeType)
        json.addProperty("pushType", "android")
        json.addProperty("pushToken", pushToken)
        val body = json.toJson().toRequestBody()
        return userService.thirdLogin(body).toResults()
    }
}
