/*
 * Splits the product search screen's calls between two sources. Reading, saving and clearing
 * history go to the local source; categories, the hot list and paged results are fetched remotely.
 * History comes back as LiveData rather than as a suspend result, so it is read by observing, not
 * by awaiting. Each remote call suspends until its single Results arrives.
 */
package app.mall.search.remote

import androidx.lifecycle.LiveData
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.search.bean.HotSearchListBean
import cn.pelrinia.yoga.ui.mall.search.bean.LocalSearchBean
import cn.pelrinia.yoga.ui.mall.search.bean.ProductCategoryListBean
import cn.pelrinia.yoga.ui.mall.search.bean.SearchResultListBean
import com.dalnebex.architecture.core.base.repository.BaseRepositoryBoth

/**
 * The product search screen's repository: the hot list, categories and results come from the server, the search history from
 * the local database.
 */
class SearchRepository(remoteDataSource: SearchProductRemoteDataSource, localDataSource: SearchProductLocalDataSource) :
    BaseRepositoryBoth<SearchProductRemoteDataSource, SearchProductLocalDataSource>(remoteDataSource, localDataSource) {

    /**
     * This is not a suspend function: it returns the LiveData at once, and values reach its
     * observers.
     */
    fun getLocalSearchHistory(): LiveData<List<LocalSearchBean>> = localDataSource.getLocalSearchRecords()

    /**
     * Stores content exactly as passed, with no trimming or empty check at this layer.
     */
    suspend fun saveSearchHistory(content: String) = localDataSource.insertLocalSearchRecord(content)

    suspend fun clearSearchHistory() = localDataSource.clearLocalSearchRecord()

    suspend fun getProductCategories(): Results<ProductCategoryListBean> = remoteDataSource.fetchSearchCategory()

    suspend fun getHotSearchList(): Results<HotSearchListBean> = remoteDataSource.fetchHotSearchRecord()

    /**
     * This is the unfiltered search; SearchBrandRepository.searchProductsFiltered takes the brand,
     * category, sort and price filters.
     */
    suspend fun searchProducts(searchKey: String, pageNo: Int, pageSize: Int): Results<SearchResultListBean> =
        remoteDataSource.fetchSearchResult(searchKey, pageNo, pageSize)
}
