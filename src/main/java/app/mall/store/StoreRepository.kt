/*
 * Gathers every server call of the store page into one object: store info, categories, coupons, a
 * paged product list, claiming a coupon, and following or unfollowing the store. Each method is a
 * single forward to MallStoreDetailRemoteDataSource and returns its Results unchanged. No state is
 * kept between calls.
 */
package app.mall.store

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.store.bean.StoreCateListBean
import cn.pelrinia.yoga.ui.mall.store.bean.StoreCouponListBean
import cn.pelrinia.yoga.ui.mall.store.bean.StoreInfoBean
import cn.pelrinia.yoga.ui.mall.store.bean.StoreProductListBean
import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote

/**
 * The mall store screen's repository, under the names MallStoreDetailViewModel calls; each one forwards to the remote call of the
 * view model function that uses it.
 */
class StoreRepository(remoteDataSource: MallStoreDetailRemoteDataSource) :
    BaseRepositoryRemote<MallStoreDetailRemoteDataSource>(remoteDataSource) {

    /**
     * Following and unfollowing are separate calls, and nothing here tracks the current follow
     * state. The caller must pick the right one.
     */
    suspend fun cancelStoreAttention(storeId: Int): Results<Any> = remoteDataSource.cancelStoreAttention(storeId)

    suspend fun getStoreCoupons(storeId: Int): Results<StoreCouponListBean> = remoteDataSource.fetchStoreCouponList(storeId)

    suspend fun getStoreCategories(storeId: Int): Results<StoreCateListBean> = remoteDataSource.fetchStoreCategory(storeId)

    suspend fun getStoreInfo(storeId: Int): Results<StoreInfoBean> = remoteDataSource.getStoreInfo(storeId)

    /**
     * Keyed by couponId, unlike the store-scoped calls around it.
     */
    suspend fun receiveCoupon(couponId: Int): Results<Any> = remoteDataSource.receiveCoupon(couponId)

    /**
     * cateId picks the store category whose products are listed, and pageNo with pageSize pages
     * through them. All four values pass through unchecked.
     */
    suspend fun getStoreProducts(storeId: Int, cateId: Int, pageNo: Int, pageSize: Int): Results<StoreProductListBean> =
        remoteDataSource.fetchStoreProductList(storeId, cateId, pageNo, pageSize)

    suspend fun addStoreAttention(storeId: Int): Results<Any> = remoteDataSource.addStoreAttention(storeId)
}
