/*
 * Fetches the category sort screen's data through MallService and turns each raw response into a
 * Results value with the shared toResults extension. Each public fetch delegates to a matching
 * Internal function that does the work, so both names return the same result. Three calls send no
 * arguments. fetchCategorySortList is the only one that builds a request body, from a single
 * category id.
 */
package app.mall.category.repo

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.MallService
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryContentWrapBean
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryMenuWrapBean
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryRecContentWrapBean
import cn.pelrinia.yoga.ui.mall.category.bean.CategorySortTopBean
import app.util.toJson2
import app.util.toResults
import com.google.gson.JsonObject
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource as DataSource
import okhttp3.RequestBody.Companion.toRequestBody

class CategorySortRemoteDataSource(private val mallService: MallService):DataSource {
    suspend fun fetchCategoryMenuList() = fetchCategoryMenuListInternal()
    suspend fun fetchCategoryMenuListInternal():Results<CategoryMenuWrapBean> {
        val categoryMenuList = mallService.fetchCategoryMenuList()
        // Success and failure mapping lives in toResults, so all four fetches report errors the
        // same way.
        return categoryMenuList.toResults()
    }
    suspend fun fetchCategorySortRecList() = fetchCategorySortRecListInternal()
    suspend fun fetchCategorySortRecListInternal():Results<CategoryRecContentWrapBean> {
        val categoryRecSortList = mallService.fetchCategoryRecSortList()
        return categoryRecSortList.toResults()
    }
    suspend fun getMallCategoryRecTopBg() = getMallCategoryRecTopBgInternal()
    suspend fun getMallCategoryRecTopBgInternal():Results<CategorySortTopBean> {
        val mallCategoryRecTopBg = mallService.getMallCategoryRecTopBg()
        return mallCategoryRecTopBg.toResults()
    }

    suspend fun fetchCategorySortList(cateId: Int) = fetchCategorySortListInternal(cateId)
    suspend fun fetchCategorySortListInternal(cateId: Int):Results<CategoryContentWrapBean> {
        // Builds the body as a one-field JSON object, for example cateId 7 gives {"cateId":7}.
        val params = JsonObject().apply {
            addProperty("cateId", cateId)
        }
        // With a null media type, OkHttp encodes the string as UTF-8 and the body sets no
        // Content-Type of its own.
        val requestBody = params.toJson2().toRequestBody(null)
        val fetchCategorySortList = mallService.fetchCategorySortList(requestBody)
        return fetchCategorySortList.toResults()
    }
}
