/*
 * Builds JSON request bodies for requesting an SMS code and for binding a third-party login to a
 * phone number. It posts them through the user service and turns each reply into a Results value.
 * Both functions suspend, so callers must run them from a coroutine.
 */
package app.login

import app.util.toJson
import app.util.toResults
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.login.bean.LoginBean
import com.google.gson.JsonObject
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody

class ThirdLoginBindRemoteDataSource(
    private val userService: UserService
): IRemoteDataSource {

    /**
     * 获取短信验证码
     *
     * 这里真正发起网络请求
     */
    suspend fun fetchSmsCodeInternal(
        phone: String): Results<Any> {
        val jsonObj = JsonObject()
        jsonObj.addProperty("phone", phone)
        // The code type is a fixed string, not a parameter, so every SMS request from here carries
        // the same value.
        jsonObj.addProperty("codeType", "5")
        val param =
            jsonObj.toJson().toRequestBody()
        return userService.getMsgCode(param).toResults()
    }

    suspend fun bindThirdLoginInternal(
        phone: String,
        codeValue: String,
        pushToken: String,
        openId: String,
        qqOpenId: String
    ): Results<LoginBean> {
        val jsonObject = JsonObject()
        jsonObject.addProperty("phone", phone)
        jsonObject.addProperty("codeValue", codeValue)
        // The push type is always android; only the token changes from call to call.
        jsonObject.addProperty("pushType", "android")
        jsonObject.addProperty("pushToken", pushToken)
        jsonObject.addProperty("openId", openId)
        jsonObject.addProperty("qqOpenId", qqOpenId)
        val param =
            jsonObject.toJson().toRequestBody()
        return userService.bindThirdLogin(param).toResults()
    }

}
