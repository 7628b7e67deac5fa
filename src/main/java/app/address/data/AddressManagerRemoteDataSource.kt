/*
 * Wraps the address calls of UserService so that each operation returns a Results wrapper.
 * Fetching the list sends no body. Add/edit, delete and set-default each serialize their input to
 * a JSON request body first. The public methods only delegate to matching Internal methods, which
 * hold the request-building steps. No state is kept between calls beyond the injected service.
 */
package app.address.data

import app.util.toJson2
import app.util.toResults
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mall.submit.bean.AddressBean
import cn.pelrinia.yoga.ui.mine.address.bean.AddressListBean
import com.google.gson.JsonObject
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody

class AddressManagerRemoteDataSource(private val userService: UserService) : IRemoteDataSource {

    /**
     * 获取地址列表
     */
    suspend fun fetchAddressList(): Results<AddressListBean> = fetchAddressListInternal()

    suspend fun fetchAddressListInternal(): Results<AddressListBean> {
        // No request body is needed here, and the service response is turned into Results by
        // toResults.
        return userService.fetchAddressList().toResults()
    }

    /**
     * 添加或更新收货地址
     */
    suspend fun addOrEditAddress(bean: AddressBean): Results<String> = addOrEditAddressInternal(bean)

    /**
     * 删除收货地址
     */
    suspend fun deleteAddress(id: String): Results<String> = deleteAddressInternal(id)

    /**
     * 设置默认收货地址
     */
    suspend fun setDefaultAddress(id: String, defaultStatus: Int): Results<String> =
            setDefaultAddressInternal(id, defaultStatus)

    suspend fun addOrEditAddressInternal(bean: AddressBean): Results<String> {
        // The whole bean is serialized, so every field it carries goes to the server as-is.
        val requestBody = bean.toJson2().toRequestBody()
        return userService.addOrEditAddress(requestBody).toResults()
    }

    suspend fun deleteAddressInternal(id: String): Results<String> {
        // Only the id is sent, so for id "12" the body is {"id":"12"}.
        val json = JsonObject().apply {
            addProperty("id", id)
        }
        val requestBody = json.toJson2().toRequestBody()
        return userService.deleteAddress(requestBody).toResults()
    }

    suspend fun setDefaultAddressInternal(
        id: String,
        defaultStatus: Int
    ): Results<String> {
        // The body carries the address id plus defaultStatus, e.g. {"id":"12","defaultStatus":1}.
        // The int is passed through unchanged, so callers decide its meaning.
        val json = JsonObject().apply {
            addProperty("id", id)
            addProperty("defaultStatus", defaultStatus)
        }
        val requestBody = json.toJson2().toRequestBody()
        return userService.addOrEditAddress(requestBody).toResults()
    }
}
