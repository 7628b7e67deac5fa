/*
 * Remote source for category screens that turns each fetch into a MallService call and wraps the
 * reply as Results via toResults. The public methods only delegate to the Internal ones. Each
 * method except the sort-recommendation fetch first builds a JsonObject of parameters and sends it
 * as a JSON request body.
 */
package app.mall.category.list.repo

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.MallService
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryContentWrapBean
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryRecContentWrapBean
import cn.pelrinia.yoga.ui.mall.category.list.bean.CategoryProductListBean
import com.google.gson.JsonObject
import app.util.toJson
import app.util.toResults
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource as DataSource
import okhttp3.RequestBody.Companion.toRequestBody

class CategoryListRemoteDataSource(private val mallService: MallService) : DataSource {
    /**分类推荐列表*/
    suspend fun fetchCategorySortRecList(): Results<CategoryRecContentWrapBean> = fetchCategorySortRecListInternal()
    /**分类列表*/
    suspend fun fetchCategorySortList(categoryId: Int): Results<CategoryContentWrapBean> = fetchCategorySortListInternal(categoryId)
    /**分类商品列表*/
    suspend fun fetchCategoryProductList(categoryId: Int, pageNo: Int, pageSize: Int): Results<CategoryProductListBean> = fetchCategoryProductListInternal(categoryId, pageNo, pageSize)
    /**分类推荐商品列表*/
    suspend fun fetchCategoryProductRecList(categoryId: Int, pageNo: Int, pageSize: Int): Results<CategoryProductListBean> = fetchCategoryProductRecListInternal(categoryId, pageNo, pageSize)

    /**
     * Unlike the other fetches, this one takes no parameters and sends no request body.
     */
    suspend fun fetchCategorySortRecListInternal(): Results<CategoryRecContentWrapBean> {
        return mallService.fetchCategoryRecSortList().toResults()
    }

    suspend fun fetchCategorySortListInternal(categoryId: Int): Results<CategoryContentWrapBean> {
        // The server reads the category under the key "cateId".
        val params = JsonObject()
        params.addProperty("cateId", categoryId)
        // The JsonObject is serialized to a JSON string, and that string becomes the request body.
        val requestBody = params.toJson().toRequestBody()
        return mallService.fetchCategorySortList(requestBody).toResults()
    }

    suspend fun fetchCategoryProductListInternal(categoryId: Int, pageNo: Int, pageSize: Int): Results<CategoryProductListBean> {
        val params = JsonObject()
        params.addProperty("cateId", categoryId)
        // pageNo and pageSize are passed through as given, with no range check here, so the server
        // decides how a zero or negative page is handled.
        params.addProperty("pageNo", pageNo)
        params.addProperty("pageSize", pageSize)
        val requestBody = params.toJson().toRequestBody()
        return mallService.fetchCategoryProductList(requestBody).toResults()
    }

    suspend fun fetchCategoryProductRecListInternal(categoryId: Int, pageNo: Int, pageSize: Int): Results<CategoryProductListBean> {
        val params = JsonObject()
        // Here the categoryId argument is sent under "recommendId", not "cateId", so callers pass
        // the recommendation id in this parameter.
        params.addProperty("recommendId", categoryId)
        params.addProperty("pageNo", pageNo)
        params.addProperty("pageSize", pageSize)
        val requestBody = params.toJson().toRequestBody()
        return mallService.fetchCategoryProductRecList(requestBody).toResults()
    }
}
