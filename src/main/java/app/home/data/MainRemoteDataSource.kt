/*
 * Calls the mall and user services on ServiceManager for the shopping-cart count and an
 * app-version comparison, turning each response into Results with toResults. Each public method
 * only delegates to its Internal counterpart.
 */
package app.home.data

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.ServiceManager
import cn.pelrinia.yoga.entity.AppVersionBean
import com.google.gson.JsonObject
import app.util.toJson2
import app.util.toResults
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody

class MainRemoteDataSource(@JvmField val serviceManager: ServiceManager) : IRemoteDataSource {

    suspend fun queryShopCartProductCount() = queryShopCartProductCountInternal()

    suspend fun queryShopCartProductCountInternal() =
        serviceManager.mallService.queryShopCartProductCount().toResults()

    suspend fun compareVersions(versions: String) = compareVersionsInternal(versions)

    suspend fun compareVersionsInternal(versions: String): Results<AppVersionBean> {
        // The request body is JSON with "versions" set to the caller's string and "equipment"
        // fixed to "Android".
        val param = JsonObject().apply {
            addProperty("versions", versions)
            addProperty("equipment", "Android")
        }
        val requestBody = param.toJson2().run {
            // No media type is given here, so OkHttp encodes the string as UTF-8 and sets no
            // content type.
            toRequestBody()
        }
        return serviceManager.userService.compareVersions(requestBody).toResults()
    }
}
