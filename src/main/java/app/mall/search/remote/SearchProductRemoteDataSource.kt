/*
 * Wraps MallService calls for hot searches, search categories and paged search results, turning
 * each response into a Results value through toResults. Each public suspend method only forwards
 * to a private counterpart. Only the search-result call builds a request body.
 */
package app.mall.search.remote

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.MallService
import cn.pelrinia.yoga.ui.mall.search.bean.HotSearchListBean
import cn.pelrinia.yoga.ui.mall.search.bean.ProductCategoryListBean
import cn.pelrinia.yoga.ui.mall.search.bean.SearchResultListBean

import com.google.gson.JsonObject

import com.dalnebex.architecture.core.base.repository.IRemoteDataSource

import app.util.toJson2
import app.util.toResults

import okhttp3.RequestBody.Companion.toRequestBody

class SearchProductRemoteDataSource(private val mallService: MallService) : IRemoteDataSource {

  suspend fun fetchHotSearchRecord(): Results<HotSearchListBean> = fetchHotSearchRecordInternal()

  private suspend fun fetchHotSearchRecordInternal(): Results<HotSearchListBean> {
    return mallService.queryHotSearch().toResults()
  }

  suspend fun fetchSearchCategory(): Results<ProductCategoryListBean> = fetchSearchCategoryInternal()

  private suspend fun fetchSearchCategoryInternal(): Results<ProductCategoryListBean> {
    return mallService.querySearchCate().toResults()
  }

  suspend fun fetchSearchResult(
    searchKey: String,
    pageNo: Int,
    pageSize: Int
  ): Results<SearchResultListBean> = fetchSearchResultInternal(searchKey, pageNo, pageSize)

  private suspend fun fetchSearchResultInternal(
    searchKey: String,
    pageNo: Int,
    pageSize: Int
  ): Results<SearchResultListBean> {
    // For example, ("yoga mat", 1, 20) yields {"searchKey":"yoga mat","pageNo":1,"pageSize":20}.
    val jsonObject = JsonObject().apply {
      addProperty("searchKey", searchKey)
      addProperty("pageNo", pageNo)
      addProperty("pageSize", pageSize)
    }
    // toRequestBody is called without a media type, so the body carries no Content-Type of its
    // own.
    val requestBody =
      jsonObject.toJson2().toRequestBody()
    return mallService.fetchSearchResult(requestBody).toResults()
  }
}
