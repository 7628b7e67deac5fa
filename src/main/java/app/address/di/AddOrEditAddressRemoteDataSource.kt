/*
 * Maps address operations onto HTTP calls of the injected UserService. Each public suspend method
 * only forwards to a private counterpart. That counterpart builds a JSON request body, either by
 * serializing the whole AddressBean or from a small Gson JsonObject, sends it, and converts the
 * reply with toResults. The class keeps no state besides the service, so the calls need no
 * particular order.
 */
package app.address.di

import app.util.toJson
import app.util.toResults
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mall.submit.bean.AddressBean
import cn.pelrinia.yoga.ui.mine.address.bean.AddressLabelListBean
import com.google.gson.JsonObject
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody

class AddOrEditAddressRemoteDataSource(
     val userService: UserService
): IRemoteDataSource {

    suspend fun addOrEditAddressList(
        bean: AddressBean
    ): Results<String> {
        return addOrEditAddressListInternal(bean)
    }

    private suspend fun addOrEditAddressListInternal(
        bean: AddressBean
    ): Results<String> {
        // The whole bean is serialized, so every field it carries ends up in the request body.
        val requstBody = bean.toJson().toRequestBody()
        return userService.addOrEditAddress(requstBody).toResults()
    }

    suspend fun deleteAddress(
        id: String
    ): Results<String> {
        return deleteAddressInternal(id)
    }

    private suspend fun deleteAddressInternal(
        id: String
    ): Results<String> {

        val params = JsonObject().apply {
            // The id is written as a JSON string here, unlike the numeric id sent by
            // setDefaultAddressInternal.
            addProperty("id",id)
        }
        val requstBody = params.toJson().toRequestBody()
        return userService.deleteAddress(requstBody).toResults()
    }

    suspend fun setDefaultAddress(
        id: Int,
        defaultStatus: Int
    ): Results<String> {
        return setDefaultAddressInternal(id, defaultStatus)
    }

    private suspend fun setDefaultAddressInternal(
        id: Int,
        defaultStatus: Int
    ): Results<String> {

        val params = JsonObject().apply {
            addProperty("id",id)
            addProperty("defaultStatus",defaultStatus)
        }
        val requstBody = params.toJson().toRequestBody()
        // Sends only id and defaultStatus to the same add-or-edit endpoint that
        // addOrEditAddressList uses for full beans.
        return userService.addOrEditAddress(requstBody).toResults()
    }

    suspend fun fetchAddressLabel(): Results<AddressLabelListBean> {
        return fetchAddressLabelInternal()
    }

    private suspend fun fetchAddressLabelInternal(): Results<AddressLabelListBean> {
        return userService.fetchAddressLabel().toResults()
    }
}
