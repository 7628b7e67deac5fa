/*
 * Wraps the store-detail calls of MallService so that each request is sent as a JSON body and each
 * response comes back as a Results value. Each public method only forwards to its matching
 * Internal method. That method puts its integer arguments into a Gson JsonObject, serializes it
 * with toJson2, wraps the text as an OkHttp request body, calls the suspend service method and
 * converts the reply with toResults. The injected service is the only state, so the calls need no
 * particular order.
 */
package app.mall.store

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.MallService
import cn.pelrinia.yoga.ui.mall.store.bean.StoreCateListBean
import cn.pelrinia.yoga.ui.mall.store.bean.StoreCouponListBean
import cn.pelrinia.yoga.ui.mall.store.bean.StoreInfoBean
import cn.pelrinia.yoga.ui.mall.store.bean.StoreProductListBean

import com.google.gson.JsonObject

import app.util.toJson2
import app.util.toResults

import com.dalnebex.architecture.core.base.repository.IRemoteDataSource

import okhttp3.RequestBody.Companion.toRequestBody

class MallStoreDetailRemoteDataSource(private val mallService: MallService) :
    IRemoteDataSource {
    suspend fun fetchStoreProductList(
        storeId: Int,
        cateId: Int,
        pageNo: Int,
        pageSize: Int
    ): Results<StoreProductListBean> {
        return fetchStoreProductListInternal(storeId, cateId, pageNo, pageSize)
    }
    /**
     * For storeId 5, cateId 2, pageNo 1 and pageSize 20, the JsonObject holds those four numbers
     * under exactly these keys, which the service receives as one JSON body.
     */
    suspend fun fetchStoreProductListInternal(
        storeId: Int,
        cateId: Int,
        pageNo: Int,
        pageSize: Int
    ): Results<StoreProductListBean> {
        val params = JsonObject()
        params.addProperty("storeId", storeId)
        params.addProperty("cateId", cateId)
        params.addProperty("pageNo", pageNo)
        params.addProperty("pageSize", pageSize)
        // String.toRequestBody with no media type encodes the text as UTF-8 and gives the body no
        // content type of its own.
        val body = params.toJson2().toRequestBody()
        // toResults maps the service response into the Results type declared as this method's
        // return type.
        return mallService.getStoreProductList(body).toResults()
    }
    suspend fun getStoreInfo(storeId: Int): Results<StoreInfoBean> {
        return getStoreInfoInternal(storeId)
    }
    /**
     * Sends a body whose only field is storeId.
     */
    suspend fun getStoreInfoInternal(storeId: Int): Results<StoreInfoBean> {
        val params = JsonObject()
        params.addProperty("storeId", storeId)
        val body = params.toJson2().toRequestBody()
        return mallService.getStoreInfo(body).toResults()
    }
    suspend fun fetchStoreCategory(storeId: Int): Results<StoreCateListBean> {
        return fetchStoreCategoryInternal(storeId)
    }
    suspend fun fetchStoreCategoryInternal(storeId: Int): Results<StoreCateListBean> {
        val param = JsonObject()
        param.addProperty("storeId", storeId)
        val body = param.toJson2().toRequestBody()
        return mallService.getStoreCateList(body).toResults()
    }
    suspend fun fetchStoreCouponList(storeId: Int): Results<StoreCouponListBean> {
        return fetchStoreCouponListInternal(storeId)
    }
    suspend fun fetchStoreCouponListInternal(storeId: Int): Results<StoreCouponListBean> {
        val param = JsonObject()
        param.addProperty("storeId", storeId)
        val body = param.toJson2().toRequestBody()
        return mallService.fetchStoreCouponList(body).toResults()
    }
    suspend fun receiveCoupon(couponId: Int): Results<Any> {
        return receiveCouponInternal(couponId)
    }
    /**
     * This request is keyed by couponId, not storeId, and the result type is Any because no typed
     * payload is read.
     */
    suspend fun receiveCouponInternal(couponId: Int): Results<Any> {
        val param = JsonObject()
        param.addProperty("couponId", couponId)
        val body = param.toJson2().toRequestBody()
        return mallService.receiveCoupon(body).toResults()
    }
    suspend fun addStoreAttention(storeId: Int): Results<Any> {
        return addStoreAttentionInternal(storeId)
    }
    suspend fun addStoreAttentionInternal(storeId: Int): Results<Any> {
        val param = JsonObject()
        param.addProperty("storeId", storeId)
        val body = param.toJson2().toRequestBody()
        return mallService.addStoreAttention(body).toResults()
    }
    suspend fun cancelStoreAttention(storeId: Int): Results<Any> {
        return cancelStoreAttentionInternal(storeId)
    }
    /**
     * The body is the same as in addStoreAttentionInternal, so only the service endpoint decides
     * whether the store is followed or unfollowed.
     */
    suspend fun cancelStoreAttentionInternal(storeId: Int): Results<Any> {
        val param = JsonObject()
        param.addProperty("storeId", storeId)
        val body = param.toJson2().toRequestBody()
        return mallService.cancelStoreAttention(body).toResults()
    }
}
