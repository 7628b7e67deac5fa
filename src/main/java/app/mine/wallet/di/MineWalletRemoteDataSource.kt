/*
 * Turns wallet requests into UserService calls: the paged list methods put the page number and
 * size into a JSON body, and every method converts the service response into a Results of the
 * matching bean through toResults. Only the injected service is shared, so calls need no order.
 */
package app.mine.wallet.di

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.wallet.bean.MineWalletBean
import cn.pelrinia.yoga.ui.mine.wallet.bean.MineWalletCourseListBean
import cn.pelrinia.yoga.ui.mine.wallet.bean.MineWalletGroupBuyListBean
import cn.pelrinia.yoga.ui.mine.wallet.bean.MineWalletProductListBean

import com.google.gson.JsonObject

import app.util.toJson2
import app.util.toResults

import com.dalnebex.architecture.core.base.repository.IRemoteDataSource

import okhttp3.RequestBody.Companion.toRequestBody

class MineWalletRemoteDataSource(private val service: UserService) : IRemoteDataSource {

    suspend fun fetchWalletInfo(): Results<MineWalletBean> {
        val map = JsonObject()
        val body = map.toJson2().toRequestBody()
        return service.fetchMineWalletInfo().toResults()
    }

    /**
     * Page and pageSize go out unchanged as pageNo and pageSize; page 2 with size 10 gives a JSON
     * body with pageNo 2 and pageSize 10.
     */
    suspend fun fetchProductList(page: Int, pageSize: Int): Results<MineWalletProductListBean> {
        val map = JsonObject()
        map.addProperty("pageNo", page)
        map.addProperty("pageSize", pageSize)
        val body = map.toJson2().toRequestBody()
        return service.fetchMineWalletProduct(body).toResults()
    }

    /**
     * Builds the same paging body, sent to the course endpoint.
     */
    suspend fun fetchCourseList(page: Int, pageSize: Int): Results<MineWalletCourseListBean> {
        val map = JsonObject()
        map.addProperty("pageNo", page)
        map.addProperty("pageSize", pageSize)
        val body = map.toJson2().toRequestBody()
        return service.fetchMineWalletCourse(body).toResults()
    }

    suspend fun fetchGroupBuyList(page: Int, pageSize: Int): Results<MineWalletGroupBuyListBean> {
        val map = JsonObject()
        map.addProperty("pageNo", page)
        map.addProperty("pageSize", pageSize)
        val body = map.toJson2().toRequestBody()
        return service.fetchMineWalletGroupBuy(body).toResults()
    }

    /**
     * Takes no body; the Results carries Any, so callers get no typed bean.
     */
    suspend fun checkWalletWithdraw(): Results<Any> {
        return service.checkWalletWithdraw().toResults()
    }
}
