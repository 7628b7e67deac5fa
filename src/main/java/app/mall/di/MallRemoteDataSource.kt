/*
 * Wraps the mall HTTP service for the mall screens: category menus, home banners, recommended and
 * labelled products, recommended shops and category product lists. Each public get method hands
 * off to a matching fetch...Internal method, which calls MallService and passes the reply through
 * toResults to return a Results of the screen's bean. The methods taking arguments first pack them
 * into a Gson JsonObject, serialize it with toJson2 and turn that into an OkHttp request body. The
 * class keeps no state of its own beyond the service, so its calls need no set order.
 */
package app.mall.di

import app.util.toJson2
import app.util.toResults
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource as DataSource
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.MallService
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryContentWrapBean
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryMenuWrapBean
import cn.pelrinia.yoga.ui.mall.category.list.bean.CategoryProductListBean
import cn.pelrinia.yoga.ui.mall.main.bean.MallBannerListBean
import cn.pelrinia.yoga.ui.mall.main.bean.MallLabelListBean
import cn.pelrinia.yoga.ui.mall.main.bean.MallRecListBean
import cn.pelrinia.yoga.ui.shoppingcart.bean.ShopRecListBean
import com.google.gson.JsonObject
import okhttp3.RequestBody.Companion.toRequestBody

class MallRemoteDataSource(private val mallService: MallService) : DataSource {
    /**
     * 获取商品分类目录
     */
    suspend fun getCategoryMenuList(): Results<CategoryMenuWrapBean> {
        return fetchCategoryMenuListInternal()
    }

    /**
     * The no-argument endpoints take no request body; only the call to MallService differs between
     * them.
     */
    suspend fun fetchCategoryMenuListInternal(): Results<CategoryMenuWrapBean> =
        toResults(mallService.fetchCategoryMenuList())

    /**
     * 商城首页banner
     */
    suspend fun getMallBannerList(): Results<MallBannerListBean> {
        return fetchMallBannerInternal()
    }

    suspend fun fetchMallBannerInternal(): Results<MallBannerListBean> =
        toResults(mallService.fetchMallHomeBanner())


    /**
     * 商城推荐商品
     */
    suspend fun getMallRecList(): Results<MallRecListBean> {
        return fetchMallHomeRecListInternal()
    }

    suspend fun fetchMallHomeRecListInternal(): Results<MallRecListBean> =
        toResults(mallService.fetchMallHomeRecommendList())

    /**
     * 获取商品标签
     */
    suspend fun getMallLabelList():Results<MallLabelListBean> {
        return fetchProductLabelListInternal()
    }

    suspend fun fetchProductLabelListInternal(): Results<MallLabelListBean> =
        toResults(mallService.fetchProductLabelList())




    /**
     * These three getters add nothing to the internal methods, so paging and category values reach
     * the server exactly as the caller passes them.
     */
    suspend  fun getShopRecList(pageNo: Int, pageSize: Int): Results<ShopRecListBean> {
        return fetchShopRecListInternal(pageNo, pageSize)
    }

    suspend  fun getCategorySortList(categoryId: Int): Results<CategoryContentWrapBean> {
        return  fetchCategorySortListInternal(categoryId)
    }

    suspend fun getCategoryProductList(categoryId: Int, pageNo: Int, pageSize: Int): Results<CategoryProductListBean>{
        return fetchCategoryProductListInternal(categoryId , pageNo , pageSize)
    }


    suspend fun fetchShopRecListInternal(pageNo: Int, pageSize: Int): Results<ShopRecListBean> {
        // The JSON keys here must match what the server expects, so renaming the Kotlin parameters
        // is fine but changing these strings is not.
        val body = JsonObject().apply {
            addProperty("pageNo", pageNo)
            addProperty("pageSize", pageSize)
        }.toJson2().toRequestBody()
        return toResults(mallService.fetchRecommendShopList(body))
    }

    suspend fun fetchCategorySortListInternal(categoryId: Int): Results<CategoryContentWrapBean> {
        val body = JsonObject().apply {
            // The categoryId parameter goes out under the key cateId.
            addProperty("cateId", categoryId)
        }.toJson2().toRequestBody()
        return toResults(mallService.fetchCategorySortList(body))
    }

    /**
     * For example, getCategoryProductList(5, 1, 20) sends a body with cateId 5, pageNo 1 and
     * pageSize 20.
     */
    suspend fun fetchCategoryProductListInternal(categoryId: Int, pageNo: Int, pageSize: Int): Results<CategoryProductListBean> {
        val body = JsonObject().apply {
            addProperty("cateId", categoryId)
            addProperty("pageNo", pageNo)
            addProperty("pageSize", pageSize)
        }.toJson2().toRequestBody()
        return toResults(mallService.fetchCategoryProductList(body))
    }


}
