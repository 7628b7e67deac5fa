/*
 * Asks the server which coupons can be used for a store and a set of SKUs. The ids are copied into
 * a JSON array and sent with the store id as one body through UserService. The reply is converted
 * by toResults.
 */
package app.coupon.use.data

import app.util.toJson
import app.util.toResults

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.coupon.use.bean.UseCouponListBean

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import com.dalnebex.architecture.core.base.repository.IRemoteDataSource

import okhttp3.RequestBody.Companion.toRequestBody

class UseCouponRemoteDataSource(private val userService: UserService): IRemoteDataSource {

    suspend fun fetchUseCouponList(storeId: Int, skuIds: IntArray): Results<UseCouponListBean> = fetchCouponListInternal(storeId, skuIds)


    internal suspend fun fetchCouponListInternal(
        storeId: Int,
        skuIds: IntArray
    ): Results<UseCouponListBean>{
        // The array is presized to the id count, and an empty skuIds still sends an empty array.
        // For example, storeId 3 and [5, 7] become {"storeId":3,"skuIds":[5,7]}.
        val arr = JsonArray(skuIds.size)
        skuIds.forEach { sku->
            arr.add(sku)
        }
        val obj = JsonObject()
        obj.addProperty("storeId", storeId)
        obj.add("skuIds", arr)
        val request = obj.toJson().toRequestBody()
        return userService.fetchUseCouponList(request).toResults()
    }
}
