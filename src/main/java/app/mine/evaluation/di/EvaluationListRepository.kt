/*
 * Fetches one order's details from the server. The order id is wrapped in a JSON object, turned
 * into a request body and posted through UserService, and the response is converted into a Results
 * value.
 */
package app.mine.evaluation.di

import app.util.toJson2
import app.util.toResults
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.order.bean.OrderDetailBean
import com.google.gson.JsonObject
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody

class EvaluationListRepository constructor(private val userService: UserService): IRemoteDataSource {
	
	/**
	 * Only delegates to fetchOrderInfoInternal, which builds and sends the request.
	 */
	suspend fun fetchOrderInfo(orderId: Int): Results<OrderDetailBean> {
		return fetchOrderInfoInternal(orderId)
	}
	
	suspend fun fetchOrderInfoInternal(orderId: Int): Results<OrderDetailBean> {
		val params = JsonObject()
		params.addProperty("orderId", orderId)
		// No media type is passed to toRequestBody, so the body carries none.
		val json = params.toJson2().toRequestBody()
		return userService.fetchOrderInfo(json).toResults()
	}
}
