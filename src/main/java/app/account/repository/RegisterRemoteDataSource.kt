/*
 * Wraps the account endpoints for sending and checking SMS codes, third-party login, registration
 * and password reset. Each suspend method puts its arguments into a Gson JsonObject under the
 * server's field names, serializes it with toJson2, turns the text into an OkHttp request body,
 * calls the matching UserService method and converts the response with toResults. The class keeps
 * no state beyond the injected userService, so its methods can be called in any order; sequencing
 * code checks before registration is up to callers.
 */
package app.account.repository

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.login.bean.LoginBean
import cn.pelrinia.yoga.ui.mine.register.bean.RegisterBean
import app.util.toJson2
import app.util.toResults
import com.google.gson.JsonObject
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource as DataSource
import okhttp3.RequestBody.Companion.toRequestBody

class RegisterRemoteDataSource(private val userService: UserService):DataSource {

    suspend fun sendMsgCode(phone: String,codeType:Int): Results<*>{
        val jsonObject = JsonObject()
        jsonObject.addProperty("phone", phone)
        jsonObject.addProperty("codeType", codeType)

        // toRequestBody is given no media type, so the body is UTF-8 text with no Content-Type of
        // its own; every method builds its body this way.
        val requestBody = jsonObject.toJson2().toRequestBody()
        val response = userService.getMsgCode(requestBody)
        return response.toResults()
    }

    suspend fun thirdLogin(openId:String,authorizeType:Int):Results<LoginBean>{
        val jsonObject = JsonObject()
        jsonObject.addProperty("openId", openId)
        jsonObject.addProperty("authorizeType", authorizeType)
        val requestBody = jsonObject.toJson2().toRequestBody()
        val response = userService.thirdLogin(requestBody)

        return  response.toResults()
    }

    suspend fun checkMsgCode(phone: String, code:String):Results<*>{
        val jsonObject = JsonObject()
        jsonObject.addProperty("phone", phone)
        // The server field is codeValue, not code; register and resetPassword send the code under
        // the same key.
        jsonObject.addProperty("codeValue", code)

        val requestBody = jsonObject.toJson2().toRequestBody()
        val response = userService.checkMsgCode(requestBody)
        return  response.toResults()
    }

    /**
     * Every argument becomes one JSON field, some under other names: imgPath as imgUrl, nickName
     * as name and gender as sex, which is sent as a number.
     */
    suspend fun register(phone:String,code:String,imgPath:String,nickName:String,gender:Int,birthday:String,province:String,city:String,password:String,pushToken:String,openId:String,qqOpenId:String):Results<RegisterBean>{
        val jsonObject = JsonObject()
        jsonObject.addProperty("phone", phone)
        jsonObject.addProperty("codeValue", code)
        jsonObject.addProperty("imgUrl", imgPath)
        jsonObject.addProperty("name", nickName)
        jsonObject.addProperty("sex", gender)
        jsonObject.addProperty("birthday", birthday)
        jsonObject.addProperty("province", province)
        jsonObject.addProperty("city", city)
        jsonObject.addProperty("password", password)
        // pushType is fixed here rather than passed in, so every registration sends android
        // alongside pushToken.
        jsonObject.addProperty("pushType", "android")
        jsonObject.addProperty("pushToken", pushToken)
        jsonObject.addProperty("openId", openId)
        jsonObject.addProperty("qqOpenId", qqOpenId)
        val requestBody = jsonObject.toJson2().toRequestBody()
        val response = userService.register(requestBody)
        return  response.toResults()
    }

    suspend fun resetPassword(phone:String,code:String,password:String):Results<*>{
        val jsonObject = JsonObject()
        jsonObject.addProperty("phone", phone)
        jsonObject.addProperty("codeValue", code)
        jsonObject.addProperty("password", password)

        val requestBody = jsonObject.toJson2().toRequestBody()
        val response = userService.resetPassword(requestBody)
        return  response.toResults()
    }
}
