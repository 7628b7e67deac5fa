/*
 * Fetches one page of the user's coupons. The page number and size are packed into a JSON body,
 * posted through UserService, and the reply is turned into Results by toResults.
 */
package app.coupon.data

import app.util.toJson
import app.util.toResults

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.coupon.bean.MineCouponListBean

import com.google.gson.JsonObject

import com.dalnebex.architecture.core.base.repository.IRemoteDataSource

import okhttp3.RequestBody.Companion.toRequestBody

class MineCouponListRemoteDataSource(private val userService: UserService): IRemoteDataSource {

    suspend fun fetchCouponList(pageNo: Int, pageSize: Int): Results<MineCouponListBean> = fetchCouponListInternal(pageNo, pageSize)


    internal suspend fun fetchCouponListInternal(
        pageNo: Int,
        pageSize: Int
    ): Results<MineCouponListBean>{
        val obj = JsonObject()
        obj.addProperty("pageNo", pageNo)
        obj.addProperty("pageSize", pageSize)
        // For example, pageNo 2 and pageSize 10 become the body {"pageNo":2,"pageSize":10};
        // neither value is range-checked here.
        val request = obj.toJson().toRequestBody()
        return userService.fetchCouponList(request).toResults()
    }
}
