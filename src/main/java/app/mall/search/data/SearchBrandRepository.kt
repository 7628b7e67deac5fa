/*
 * Both calls go straight to the remote data source inherited from BaseRepositoryBoth. Neither
 * reads or changes local state, so no result is cached here.
 */
package app.mall.search.data

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.search.bean.SearchResultListBean
import cn.pelrinia.yoga.ui.mall.search.list.bean.SearchBrandList
import com.dalnebex.architecture.core.base.repository.BaseRepositoryBoth

/**
 * The search results screen's repository: brands and filtered results come from the server.
 */
class SearchBrandRepository(remoteDataSource: SearchResultListRemoteDataSource, localDataSource: UserDatabaseSource) :
    BaseRepositoryBoth<SearchResultListRemoteDataSource, UserDatabaseSource>(remoteDataSource, localDataSource) {

    /**
     * Returns whatever Results the remote fetch produces, error cases included, with no wrapping
     * or retry.
     */
    suspend fun searchBrands(searchKey: String, cateId: Int): Results<SearchBrandList> = remoteDataSource.fetchSearchBrand(searchKey, cateId)

    /**
     * All nine arguments pass through in the same order, and seven of them are Int. A caller who
     * swaps two of them, for example minPrice and maxPrice, gets no compile-time error.
     */
    suspend fun searchProductsFiltered(
        searchKey: String, pageNo: Int, pageSize: Int, querType: Int, sortType: Int, brandId: Int, cateId: Int, minPrice: Int, maxPrice: Int
    ): Results<SearchResultListBean> =
        remoteDataSource.fetchSearchResult(searchKey, pageNo, pageSize, querType, sortType, brandId, cateId, minPrice, maxPrice)
}
