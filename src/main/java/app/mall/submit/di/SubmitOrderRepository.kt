/*
 * Collects the server calls of order submission: payment methods, the default address, order
 * creation, sending the payment request body and fetching a pay signature for an order id. Every
 * method forwards straight to SubmitOrderRemoteDataSource and returns its Results untouched.
 */
package app.mall.submit.di

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.submit.bean.AddressBean
import cn.pelrinia.yoga.ui.mall.submit.bean.OptionCouponBean
import cn.pelrinia.yoga.ui.mall.submit.bean.OrderResultBean
import cn.pelrinia.yoga.ui.mall.submit.bean.PaySignBean
import cn.pelrinia.yoga.ui.mall.submit.bean.SubmitOrderBean
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.PayListBean
import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote
import okhttp3.RequestBody

/**
 * 提交订单的仓库：每个调用都交给远程数据源
 */
class SubmitOrderRepository(remoteDataSource: SubmitOrderRemoteDataSource) :
    BaseRepositoryRemote<SubmitOrderRemoteDataSource>(remoteDataSource) {

    suspend fun getPayList(): Results<PayListBean> = remoteDataSource.fetchPayList()

    /**
     * useCouponList is copied into a new mutable list because the remote source takes a
     * MutableList. A null list stays null, and an empty list is sent as an empty list.
     */
    suspend fun submitOrder(skuId: Int, quantity: Int, useCouponList: List<OptionCouponBean>?, addressId: String): Results<SubmitOrderBean> =
        remoteDataSource.fetchSubmitOrderList(skuId, quantity, useCouponList?.toMutableList(), addressId)

    suspend fun getAddress(): Results<AddressBean> = remoteDataSource.fetchUserDefaultAddress()

    /**
     * The caller builds the request body, and this method sends it as is.
     */
    suspend fun payOrder(requestBody: RequestBody): Results<OrderResultBean> = remoteDataSource.submitOrder(requestBody)

    /**
     * orderId and payType are both Strings, so swapping them still compiles; keep this order.
     */
    suspend fun getPaySign(orderId: String, payType: String): Results<PaySignBean> = remoteDataSource.getMallPaySign(orderId, payType)
}
