/*
 * Sends store detail and appointment queries to YogaService, wrapping each id in a one-field JSON
 * request body and turning the reply into Results through toResults. The public suspend functions
 * just delegate to private counterparts.
 */
package app.store.detail

import app.util.toJson
import app.util.toResults
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.YogaService
import cn.pelrinia.yoga.ui.yoga.store.bean.StoreDetailBean
import com.google.gson.JsonObject
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class StoreDetailRemoteDataSource(
    private val yogaService: YogaService
) :  IRemoteDataSource {

    suspend fun fetchStoreDetail(id: String): Results<StoreDetailBean> = fetchStoreDetailInternal(id)

    private suspend fun fetchStoreDetailInternal(id: String): Results<StoreDetailBean> {
        // Builds {"id": id} with org.json, and its string form becomes the request body.
        val jsonObject = JSONObject()
        jsonObject.put("id", id)
        return yogaService.fetchStoreInfoDetail(jsonObject.toString().toRequestBody()).toResults()
    }

    suspend fun queryIsAppointment(courseId: String) = queryIsAppointmentInternal(courseId)

    private suspend fun queryIsAppointmentInternal(courseId: String) = run {
        // This one uses Gson's JsonObject instead of org.json, still with a single courseId field,
        // serialized through toJson.
        val json = JsonObject()
        json.addProperty("courseId", courseId)
        yogaService.queryIsAppointment(json.toJson().toRequestBody()).toResults()
    }
}
