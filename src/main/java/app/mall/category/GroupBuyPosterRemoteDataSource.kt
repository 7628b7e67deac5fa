package app.mall.category

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.MallService
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryRecContentWrapBean
import app.util.toResults
import h.n.a.b.a.b.f_2

class GroupBuyPosterRemoteDataSource(
    private val mallService: MallService
) : f_2 {
    /**
     * Every call sends a fresh fetchCategoryRecSortList request, because this class caches
     * nothing.
     */
    suspend fun fetchGroupBuyPosterRecList(): Results<CategoryRecContentWrapBean> =
        fetchGroupBuyPosterRecListInternal()

    suspend fun fetchGroupBuyPosterRecListInternal(): Results<CategoryRecContentWrapBean> =
        mallService.fetchCategoryRecSortList().toResults()

}
