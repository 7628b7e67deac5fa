/*
 * Builds JSON request bodies for two mall search calls and turns the service responses into
 * Results. Each public fetch method forwards unchanged to its Internal counterpart. The Internal
 * method fills a Gson JsonObject, serializes it with toJson, wraps it with OkHttp's toRequestBody,
 * calls the matching MallService method, then converts the reply with toResults. An argument of -1
 * leaves its optional key out of the body, while searchKey, and for results also pageNo and
 * pageSize, are added on every call.
 */
package app.mall.search.data

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.MallService
import cn.pelrinia.yoga.ui.mall.search.bean.SearchResultListBean
import cn.pelrinia.yoga.ui.mall.search.list.bean.SearchBrandList

import com.google.gson.JsonObject

import app.util.toJson
import app.util.toResults

import com.dalnebex.architecture.core.base.repository.IRemoteDataSource

import okhttp3.RequestBody.Companion.toRequestBody

class SearchResultListRemoteDataSource(
    private val mallService: MallService
) : IRemoteDataSource {

    suspend fun fetchSearchBrand(
        searchKey: String,
        cateId: Int
    ): Results<SearchBrandList> =
        fetchSearchBrandInternal(
            searchKey,
            cateId
        )

    suspend fun fetchSearchBrandInternal(
        searchKey: String,
        cateId: Int
    ): Results<SearchBrandList> {
        // The body always has searchKey; for example, key "mat" with cateId 3 carries both keys,
        // while cateId -1 carries searchKey only.
        val result = JsonObject().let {
            it.addProperty("searchKey",searchKey)
            // -1 means no category filter
            if (cateId != -1){
                it.addProperty("cateId",cateId)
            }
            it.toJson().toRequestBody()
        }.let { mallService.fetchSearchBrand(it) }.toResults()

        return result
    }

    /**
     * querType, sortType, brandId, cateId, minPrice and maxPrice are optional and may be -1;
     * pageNo and pageSize have no such sentinel and are sent as given.
     */
    suspend fun fetchSearchResult(
        searchKey : String,
        pageNo: Int,
        pageSize: Int,
        querType: Int,
        sortType: Int,
        brandId: Int,
        cateId: Int,
        minPrice: Int,
        maxPrice: Int
    ): Results<SearchResultListBean> =
        fetchSearchResultInternal(
            searchKey,
            pageNo = pageNo,
            pageSize = pageSize,
            querType = querType,
            sortType = sortType,
            brandId = brandId,
            cateId = cateId,
            minPrice = minPrice,
            maxPrice = maxPrice
        )

    suspend fun fetchSearchResultInternal(
        searchKey : String,
        pageNo: Int,
        pageSize: Int,
        querType: Int,
        sortType: Int,
        brandId: Int,
        cateId: Int,
        minPrice: Int,
        maxPrice: Int
    ): Results<SearchResultListBean> {
        val result =
            // optional filters are left out when they are -1
            JsonObject().let {
                // Each filter is tested on its own, so any subset can be dropped; only -1 counts
                // as absent, so minPrice 0 with maxPrice -1 sends a minPrice of 0 and no maxPrice.
                if (querType != -1){
                    it.addProperty("querType",querType)
                }
                if (sortType != -1){
                    it.addProperty("sortType",sortType)
                }
                if (brandId != -1){
                    it.addProperty("brandId",brandId)
                }
                if (cateId != -1){
                    it.addProperty("cateId",cateId)
                }
                if (minPrice != -1){
                    it.addProperty("minPrice",minPrice)
                }
                if (maxPrice != -1){
                     it.addProperty("maxPrice",maxPrice)
                }
                // The required fields are added after the filters, which only affects key order in
                // the object.
                it.addProperty("searchKey",searchKey)
                it.addProperty("pageNo",pageNo)
                it.addProperty("pageSize",pageSize)
                it.toJson().toRequestBody()
            }.let { mallService.fetchSearchResult(it) }.toResults()

        return result
    }
}
