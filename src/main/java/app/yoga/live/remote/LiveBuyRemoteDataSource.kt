/*
 * Wraps the yoga service's live-room purchase calls: listing payment options, submitting an order
 * for a room, fetching a payment signature and checking payment status. Each public method
 * delegates to an Internal variant. That variant builds a JSON body with Gson, turns it into an
 * OkHttp request body and passes the service reply through toResults.
 */
package app.yoga.live.remote

import app.util.toResults
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.ServiceManager
import cn.pelrinia.yoga.ui.mall.submit.bean.PaySignBean
import cn.pelrinia.yoga.ui.mine.order.payment.bean.OrderVerifyBean
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.PayListBean
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveOrderBean
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 直播购买远程数据源
 */
class LiveBuyRemoteDataSource(private val serviceManager: ServiceManager) : IRemoteDataSource {
    
    /**
     * 获取直播间支付列表
     */
    suspend fun fetchLivePayList(): Results<PayListBean> {
        // Delegates unchanged; the list request takes no parameters, so no body is built.
        return fetchLivePayListInternal()
    }

    suspend fun fetchLivePayListInternal(): Results<PayListBean> {
        return toResults(serviceManager.yogaService.fetchPayList())
    }
    
    /**
     * 提交直播间订单
     * @param liveRoomId 直播间ID
     */
    suspend fun submitLiveOrder(liveRoomId: String): Results<LiveOrderBean> {
        return submitLiveOrderInternal(liveRoomId)
    }

    /**
     * The Internal variants are public too, so callers may skip the wrapper; both paths send the
     * same request.
     */
    suspend fun submitLiveOrderInternal(liveRoomId: String): Results<LiveOrderBean> {
        // 创建JSON请求体
        val jsonBody = com.google.gson.JsonObject().apply {
            addProperty("liveRoomId", liveRoomId)
        }
        // For liveRoomId "1001" this sends the compact string {"liveRoomId":"1001"}.
        val requestBody = jsonBody.toString().toRequestBody()
        
        return toResults(serviceManager.yogaService.liveOrderSubmit(requestBody))
    }
    
    /**
     * 获取直播间支付签名
     * @param orderId 订单ID
     * @param payType 支付方式
     */
    suspend fun getLivePaySign(orderId: String, payType: String): Results<PaySignBean> {
        return getLivePaySignInternal(orderId, payType)
    }

    /**
     * 检查支付状态
     * @param orderId 订单ID
     */
    suspend fun checkPayStatus(orderId: String): Results<OrderVerifyBean> {
        return checkPayStatusInternal(orderId)
    }

    suspend fun getLivePaySignInternal(orderId: String, payType: String): Results<PaySignBean> {
        // 创建JSON请求体
        val jsonBody = com.google.gson.JsonObject().apply {
            addProperty("orderId", orderId)
            // payType is forwarded as given, with no check against the entries returned by the
            // payment list.
            addProperty("payType", payType)
        }
        val requestBody = jsonBody.toString().toRequestBody()
        
        return toResults(serviceManager.yogaService.fetchLivePaySign(requestBody))
    }
    
    suspend fun checkPayStatusInternal(orderId: String): Results<OrderVerifyBean> {
        // 创建JSON请求体
        val jsonBody = com.google.gson.JsonObject().apply {
            addProperty("orderId", orderId)
            // orderType is fixed to "2" for every status check, so callers supply only the order
            // ID.
            addProperty("orderType", "2")
        }
        
        val requestBody = jsonBody.toString().toRequestBody()
        
        return toResults(serviceManager.yogaService.checkPayStatus(requestBody))
    }
}
