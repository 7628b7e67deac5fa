/*
 * Fetches one page of after-sale records by sending the query type, paging values and order number
 * as a JSON request body to UserService. The response is wrapped by toResults, and the only state
 * is the injected service.
 */
package app.afterSale.di

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.afterSale.bean.AfterSaleListBean
import app.util.toResults
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class AfterSaleListDataSource(private val userService: UserService) : IRemoteDataSource {

    suspend fun fetchAfterSaleList(
        queryType: Int,
        pageNo: Int,
        pageSize: Int,
        orderSn: String
    ): Results<AfterSaleListBean> {
        return fetchAfterSaleListInternal(queryType, pageNo, pageSize, orderSn)
    }

    private suspend fun fetchAfterSaleListInternal(
        queryType: Int,
        pageNo: Int,
        pageSize: Int,
        orderSn: String
    ): Results<AfterSaleListBean> {
        val params = JSONObject()
        params.put("queryType", queryType)
        params.put("pageNo", pageNo)
        params.put("pageSize", pageSize)
        // orderSn is non-null, so the key is always present, even as an empty string. The page
        // values and queryType go through without any range check.
        params.put("orderSn", orderSn)

        val requestBody = params.toString().toRequestBody()
        return userService.fetchAfterSaleList(requestBody).toResults()
    }
}
