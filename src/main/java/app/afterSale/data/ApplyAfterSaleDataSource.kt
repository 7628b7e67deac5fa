/*
 * Sends after-sale requests for a single item to the remote user service. Each public suspend
 * method hands its arguments to a private counterpart, which packs them into a JSON object, turns
 * it into an OkHttp request body, calls the matching UserService endpoint and converts the reply
 * with toResults. The only state is the injected service, so calls do not depend on each other.
 */
package app.afterSale.data

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.afterSale.bean.AfterSaleBean
import app.util.toResults
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class ApplyAfterSaleDataSource(private val userService: UserService) : IRemoteDataSource {

    suspend fun fetchAfterSaleInfo(itemId: Int): Results<AfterSaleBean> {
        return fetchAfterSaleInfoInternal(itemId)
    }

    private suspend fun fetchAfterSaleInfoInternal(itemId: Int): Results<AfterSaleBean> {
        val params = JSONObject()
        params.put("itemId", itemId)
        // No media type is passed, so the body carries none of its own, and the JSON text is
        // encoded as UTF-8.
        val requestBody = params.toString().toRequestBody()

        return userService.fetchAfterSaleInfo(requestBody).toResults()
    }

    suspend fun applyAfterSale(itemId: Int, reason: String, proofPics: String, returnType: Int): Results<Any> {
        return applyAfterSaleInternal(itemId, reason, proofPics, returnType)
    }

    private suspend fun applyAfterSaleInternal(itemId: Int, reason: String, proofPics: String, returnType: Int): Results<Any> {
        val params = JSONObject()
        params.put("itemId", itemId)
        params.put("reason", reason)
        // proofPics is sent exactly as given, with no parsing or checking here.
        params.put("proofPics", proofPics)
        params.put("returnType", returnType)
        val requestBody = params.toString().toRequestBody()

        return userService.applyAfterSale(requestBody).toResults()
    }
}
