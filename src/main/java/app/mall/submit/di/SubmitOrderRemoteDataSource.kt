/*
 * Wraps the MallService calls for submitting an order: confirming an order preview, loading the
 * default address, listing payment methods, submitting the order and requesting a payment
 * signature. Each public suspend function delegates to an Internal counterpart. That counterpart
 * builds a JSON request body where one is needed, calls the service and converts the response into
 * a Results wrapper with toResults. No state is kept beyond the injected service, so the calls
 * carry no required order here.
 */
package app.mall.submit.di

import com.dalnebex.architecture.core.base.repository.IRemoteDataSource as DataSource
import app.util.toJson2
import app.util.toResults
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.MallService
import cn.pelrinia.yoga.ui.mall.submit.bean.AddressBean
import cn.pelrinia.yoga.ui.mall.submit.bean.OptionCouponBean
import cn.pelrinia.yoga.ui.mall.submit.bean.OrderResultBean
import cn.pelrinia.yoga.ui.mall.submit.bean.PaySignBean
import cn.pelrinia.yoga.ui.mall.submit.bean.SubmitOrderBean
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.PayListBean
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 数据源层
 * 向外层提供数据
 */
class SubmitOrderRemoteDataSource(private val mallService: MallService) : DataSource {

    suspend fun fetchSubmitOrderList(
        mallSkuId: Int,
        buyCount: Int,
        useCouponList: MutableList<OptionCouponBean>? = null,
        addressId: String
    ): Results<SubmitOrderBean> = fetchSubmitOrderListInternal(mallSkuId, buyCount, useCouponList, addressId)


    /**
     * Builds the confirm request. For example, skuId 5, quantity -1, no coupons and addressId "a1"
     * produce {"skuId":5,"useCouponList":[],"addrId":"a1"}.
     */
    suspend fun fetchSubmitOrderListInternal(
        skuId: Int,
        quantity: Int,
        useCouponList: MutableList<OptionCouponBean>? = null,
        addressId: String
    ): Results<SubmitOrderBean> {
        val jsonObj = JsonObject()
        // -1 means the value is not sent
        if (skuId != -1) jsonObj.addProperty("skuId", skuId)
        if (quantity != -1) jsonObj.addProperty("quantity", quantity)
        // useCouponList is always sent, as an empty array when the list is null or empty.
        val jsonArray = JsonArray()
        // Each coupon becomes one object holding memberCouponId and storeId, kept in list order;
        // the index is unused.
        useCouponList?.forEachIndexed { _, coupon ->
            val item = JsonObject()
            item.addProperty("memberCouponId", coupon.memberCouponId)
            item.addProperty("storeId", coupon.storeId)
            jsonArray.add(item)
        }
        jsonObj.add("useCouponList", jsonArray)
        jsonObj.addProperty("addrId", addressId)
        // No media type is passed to toRequestBody, so the body carries no Content-Type of its
        // own.
        return mallService.confirmOrder(jsonObj.toJson2().toRequestBody()).toResults()
    }

    suspend fun fetchUserDefaultAddress(): Results<AddressBean> =
        fetchUserDefaultAddressInternal()

    suspend fun fetchUserDefaultAddressInternal(): Results<AddressBean> =
        mallService.getDefaultAddress().toResults()


    suspend fun fetchPayList(): Results<PayListBean> =
        fetchPayListInternal()

    suspend fun fetchPayListInternal(): Results<PayListBean> =
        mallService.fetchPayList().toResults()


    /**
     * The caller supplies the finished body; it is forwarded unchanged with no checks.
     */
    suspend fun submitOrder(requestBody: RequestBody): Results<OrderResultBean> = submitOrderInternal(requestBody)

    suspend fun submitOrderInternal(requestBody: RequestBody) : Results<OrderResultBean> =
        mallService.submitOrder(requestBody).toResults()


    suspend fun getMallPaySign(orderId: String, payType: String): Results<PaySignBean> =
        getMallPaySignInternal(orderId, payType)

    /**
     * Sends orderId and payType as string properties, serialized with JsonObject.toString rather
     * than toJson2.
     */
    suspend fun getMallPaySignInternal(orderId: String, payType: String): Results<PaySignBean> {
        val jsonRequest = JsonObject()
        jsonRequest.addProperty("orderId",orderId)
        jsonRequest.addProperty("payType",payType)
        val body = jsonRequest.toString()
            .toRequestBody()
        return mallService.getMallPaySign(body).toResults()
    }

}
