/*
 * Fetches one page of the user's collected products by posting the page number and size as a JSON
 * body to UserService and wrapping the reply as Results.
 */
package app.collect.shop

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.shop.bean.MineCollectShopBean
import app.util.toJson2
import app.util.toResults
import com.google.gson.JsonObject
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource as DataSource
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 描述：远程仓库实现
 */
class MineCollectProductRemoteDataSource(
    private val userService: UserService,
) : DataSource {

    /**
     * 获取我的收藏商品
     */
    suspend fun fetchMineCollectShop(pageNo: Int, pageSize: Int): Results<MineCollectShopBean> {
        // A call with pageNo 1 and pageSize 20 builds {"pageNo":1,"pageSize":20}.
        val jsonObject = JsonObject()
            jsonObject.addProperty("pageNo", pageNo)
            jsonObject.addProperty("pageSize", pageSize)

        // The JSON text from toJson2 becomes the request body with no media type given.
        val body: RequestBody = toJson2(jsonObject).toRequestBody()
        return toResults(
            userService.fetchMineCollectShop(body)
        )
    }
}
