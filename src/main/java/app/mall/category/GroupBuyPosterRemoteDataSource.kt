/*
 * Wraps MallService for the group-buy poster screen. Fetching suspends, calls
 * fetchCategoryRecSortList and turns the response into Results through toResults.
 */
package app.mall.category

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.MallService
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryRecContentWrapBean
import app.util.toResults
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource

class GroupBuyPosterRemoteDataSource(
    private val mallService: MallService
) : IRemoteDataSource {
    /**
     * Only forwards to the Internal variant, which is also public and can be called directly.
     */
    suspend fun fetchGroupBuyPosterRecList(): Results<CategoryRecContentWrapBean> =
        fetchGroupBuyPosterRecListInternal()

    suspend fun fetchGroupBuyPosterRecListInternal(): Results<CategoryRecContentWrapBean> =
        mallService.fetchCategoryRecSortList().toResults()

}
