/*
 * Turns a password change into a JSON request: modifyPassword passes straight to
 * modifyPasswordInternal, which builds the body and sends it through the injected UserService,
 * mapping the reply with toResults.
 */
package app.account.settings

import app.util.toResults
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.UserService
import com.google.gson.JsonObject
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody

class AccountSettingsRemoteDataSource constructor(
    private val userService: UserService
) : IRemoteDataSource {
    suspend fun modifyPassword(
        oldPassword: String,
        password: String
    ): Results<Any> {
        return modifyPasswordInternal(oldPassword, password)
    }

    suspend fun modifyPasswordInternal(
        oldPassword: String,
        password: String
    ): Results<Any> {
        val paramJson = JsonObject().let {
            it.addProperty("oldPassword", oldPassword)
            it.addProperty("password", password)
            it.toString()
        }
        // No media type is given, so OkHttp encodes the JSON as UTF-8 and leaves the body itself
        // without a content type.
        return userService.modifyPassword(paramJson.toRequestBody()).toResults()
    }
}
