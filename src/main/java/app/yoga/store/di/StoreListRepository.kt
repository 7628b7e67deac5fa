/*
 * Requests one page of the store list near the given coordinates. fetchStoreList forwards its
 * arguments unchanged to fetchStoreListInternal. That method packs them into an org.json
 * JSONObject, sends its string form as the request body, and converts the service reply with
 * toResults.
 */
package app.yoga.store.di

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.YogaService
import cn.pelrinia.yoga.ui.yoga.store.bean.StoreListWarpBean

import app.util.toResults

import com.dalnebex.architecture.core.base.repository.IRemoteDataSource

import org.json.JSONObject

import okhttp3.RequestBody.Companion.toRequestBody

class StoreListRepository(private val service: YogaService) : IRemoteDataSource {

    suspend fun fetchStoreList(
        longitude: String,
        latitude: String,
        orderByType: Int,
        orderType: Int,
        pageNo: Int,
        pageSize: Int,
    ): Results<StoreListWarpBean> {
        return fetchStoreListInternal(
            longitude,
            latitude,
            orderByType,
            orderType,
            pageNo,
            pageSize,
        )
    }


    /**
     * The orderType passed to fetchStoreList arrives here as ascType and is sent under the key
     * ascType.
     */
    suspend fun fetchStoreListInternal(
        longitude: String,
        latitude: String,
        orderByType: Int,
        ascType: Int,
        pageNo: Int,
        pageSize: Int,
    ): Results<StoreListWarpBean> {
        val jsonObject = JSONObject()
        jsonObject.put("longitude", longitude)
        jsonObject.put("latitude", latitude)
        jsonObject.put("orderByType", orderByType)
        jsonObject.put("ascType", ascType)
        jsonObject.put("pageNo", pageNo)
        jsonObject.put("pageSize", pageSize)
        // toRequestBody(null) encodes the JSON text as UTF-8 and attaches no media type.
        val toRequestBody = jsonObject.toString().toRequestBody(null)

        return service.fetchStoreList(toRequestBody).toResults()
    }
}
