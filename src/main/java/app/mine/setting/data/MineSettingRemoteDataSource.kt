/*
 * Reads and updates the signed-in user's profile through UserService, wrapping each reply with
 * toResults. Each public method only forwards to its Internal counterpart, and the update sends
 * the five profile fields as one JSON body.
 */
package app.mine.setting.data

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.main.bean.UserInfoBean
import app.util.toResults
import com.google.gson.JsonObject
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource as DataSource
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 描述：远程仓库实现
 */
class MineSettingRemoteDataSource(private val userService: UserService) : DataSource {

    /**
     * 获取用户信息
     */
    suspend fun fetchUserInfo(): Results<UserInfoBean> {
        // Delegates with no extra work, so the result is exactly the internal call's.
        return fetchUserInfoInternal()
    }

    /**
     * Takes no arguments, so the request carries no body from this side.
     */
    suspend fun fetchUserInfoInternal(): Results<UserInfoBean> {
        return toResults(
            userService.fetchUserInfo()
        )
    }

    /**
     * 修改个人信息
     */
    suspend fun updateUserInfo(
        name: String,
        faceUrl: String,
        birthday: String,
        province: String,
        city: String,
    ): Results<Any> {
        return updateUserInfoInternal(name, faceUrl, birthday, province, city)
    }

    suspend fun updateUserInfoInternal(
        name: String,
        faceUrl: String,
        birthday: String,
        province: String,
        city: String,
    ): Results<Any> {
        // Two server keys differ from the parameter names: faceUrl is sent as imgUrl and birthday
        // as birthDate.
        val jsonObject = JsonObject()
        jsonObject.addProperty("name", name)
        jsonObject.addProperty("imgUrl",faceUrl)
        jsonObject.addProperty("birthDate",birthday)
        jsonObject.addProperty("province",province)
        jsonObject.addProperty("city",city)
        // Serialised with JsonObject.toString here, not with toJson2 as the collection data source
        // does, and sent with no media type.
        val jsonStr = jsonObject.toString()
        val body: RequestBody = jsonStr.toRequestBody()
        return toResults(userService.updateUserInfo(body))

    }
}
