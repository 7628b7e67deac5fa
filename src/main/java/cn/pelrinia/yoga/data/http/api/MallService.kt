/*
 * Describes the mall's HTTP endpoints as a Retrofit interface, from which Retrofit generates the
 * implementation that coroutine code calls. Every method is a suspend POST. Its relative path is
 * resolved against the base URL given where Retrofit is built, and its response is decoded into a
 * BaseResult that wraps a bean for one screen. Calls that need parameters take a ready-made okhttp
 * RequestBody, so the caller decides the field names and encoding. The endpoints are grouped
 * roughly along the shopping flow: home and search, category and store browsing, product detail
 * and reviews, collect and follow actions, coupons, order confirmation and submission, payment,
 * and the cart.
 */
package cn.pelrinia.yoga.data.http.api

import cn.pelrinia.yoga.base.BaseResult
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryContentWrapBean
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryMenuWrapBean
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryRecContentWrapBean
import cn.pelrinia.yoga.ui.mall.category.bean.CategorySortTopBean
import cn.pelrinia.yoga.ui.mall.category.list.bean.CategoryProductListBean
import cn.pelrinia.yoga.ui.mall.detail.bean.AddShopCarABean
import cn.pelrinia.yoga.ui.mall.detail.bean.ProductDetailWarpBean
import cn.pelrinia.yoga.ui.mall.evaluation.bean.EvaluationCountBean
import cn.pelrinia.yoga.ui.mall.evaluation.bean.EvaluationWrapBean
import cn.pelrinia.yoga.ui.mall.main.bean.MallBannerListBean
import cn.pelrinia.yoga.ui.mall.main.bean.MallLabelListBean
import cn.pelrinia.yoga.ui.mall.main.bean.MallRecListBean
import cn.pelrinia.yoga.ui.mall.search.bean.HotSearchListBean
import cn.pelrinia.yoga.ui.mall.search.bean.ProductCategoryListBean
import cn.pelrinia.yoga.ui.mall.search.bean.SearchResultListBean
import cn.pelrinia.yoga.ui.mall.search.list.bean.SearchBrandList
import cn.pelrinia.yoga.ui.mall.store.bean.StoreCateListBean
import cn.pelrinia.yoga.ui.mall.store.bean.StoreCouponListBean
import cn.pelrinia.yoga.ui.mall.store.bean.StoreInfoBean
import cn.pelrinia.yoga.ui.mall.store.bean.StoreProductListBean
import cn.pelrinia.yoga.ui.mall.submit.bean.AddressBean
import cn.pelrinia.yoga.ui.mall.submit.bean.OrderResultBean
import cn.pelrinia.yoga.ui.mall.submit.bean.PaySignBean
import cn.pelrinia.yoga.ui.mall.submit.bean.SubmitOrderBean
import cn.pelrinia.yoga.ui.mall.topic.bean.TopicListBean
import cn.pelrinia.yoga.ui.mine.order.payment.bean.OrderVerifyBean
import cn.pelrinia.yoga.ui.shoppingcart.bean.ShopRecListBean
import cn.pelrinia.yoga.ui.shoppingcart.bean.ShoppingCartBean
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.PayListBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Because the methods suspend, Retrofit runs each call and returns the decoded body directly. A
 * non-2xx HTTP status is thrown as an HttpException and a network failure as an IOException, so
 * callers must catch these as well as inspect the BaseResult they receive. Calls typed
 * BaseResult<Any> leave their payload untyped, and queryShopCartProductCount expects a bare Int.
 * getDefaultAddress and fetchPayList use the same paths as UserService.fetchDefaultAddress and
 * fetchMallPayList and decode into the same beans, so changing either path or bean affects both
 * interfaces. fetchCategoryProductList and fetchCategoryProductRecList likewise share
 * CategoryProductListBean.
 */
interface MallService {

    /**
     * 首页-banner
     */
    @POST("mall/banner/list")
    suspend fun fetchMallHomeBanner(): BaseResult<MallBannerListBean>

    /**
     * 首页-推荐
     */
    @POST("mall/cms/list")
    suspend fun fetchMallHomeRecommendList(): BaseResult<MallRecListBean>

    /**
     * 搜索-热门搜索
     */
    @POST("mall/search/hotSearch")
    suspend fun queryHotSearch(): BaseResult<HotSearchListBean>

    /**
     * 搜索-搜索分类
     */
    @POST("mall/search/getSearchCate")
    suspend fun querySearchCate(): BaseResult<ProductCategoryListBean>

    /**
     * 搜索
     */
    @POST("mall/search/searchKey")
    suspend fun fetchSearchResult(@Body body: RequestBody): BaseResult<SearchResultListBean>

    /**
     * 商品分类
     */
    @POST("mall/cate/list")
    suspend fun fetchCategoryMenuList(): BaseResult<CategoryMenuWrapBean>

    /**
     * 分类列表
     */
    @POST("mall/cate/getCate")
    suspend fun fetchCategorySortList(@Body body: RequestBody): BaseResult<CategoryContentWrapBean>

    /**
     * 分类商品
     */
    @POST("mall/cate/getCateProduct")
    suspend fun fetchCategoryProductList(@Body body: RequestBody): BaseResult<CategoryProductListBean>

    /**
     * 分类商品-推荐栏目信息
     */
    @POST("mall/cms/recommendList")
    suspend fun fetchCategoryRecSortList(): BaseResult<CategoryRecContentWrapBean>

    /**
     * 获取推荐商品
     */
    @POST("mall/cms/getRecommend")
    suspend fun fetchCategoryProductRecList(@Body body: RequestBody): BaseResult<CategoryProductListBean>

    /**
     * 分类商品-推荐栏目信息-专题广告
     */
    @POST("mall/cms/getRecommendBanner")
    suspend fun getMallCategoryRecTopBg(): BaseResult<CategorySortTopBean>


    /**
     * 获取推荐商品列表
     */
    @POST("mall/cms/likeList")
    suspend fun fetchRecommendShopList(@Body body: RequestBody): BaseResult<ShopRecListBean>

    /**
     * 商品详情
     */
    @POST("mall/product/productInfo")
    suspend fun getProductDetail(@Body body: RequestBody): BaseResult<ProductDetailWarpBean>

    /**
     * 商品品牌列表
     */
    @POST("mall/store/cateList")
    suspend fun getStoreCateList(@Body body: RequestBody): BaseResult<StoreCateListBean>

    /**
     * 品牌详情
     */
    @POST("mall/store/getStoreInfo")
    suspend fun getStoreInfo(@Body body: RequestBody): BaseResult<StoreInfoBean>

    /**
     * 获取品牌下的商品列表
     */
    @POST("mall/store/getProductByCateId")
    suspend fun getStoreProductList(@Body body: RequestBody): BaseResult<StoreProductListBean>

    /**
     * 收藏商品
     */
    @POST("mall/collect/saveCollect")
    suspend fun shopCollect(@Body body: RequestBody): BaseResult<Any>

    /**
     * 取消收藏商品
     */
    @POST("mall/collect/deleteCollect")
    suspend fun cancelShopCollect(@Body body: RequestBody): BaseResult<Any>

    /**
     * 关注品牌
     */
    @POST("mall/concern/saveStoreConcern")
    suspend fun addStoreAttention(@Body body: RequestBody): BaseResult<Any>

    /**
     * 取消关注品牌
     */
    @POST("mall/concern/deleteStoreConcern")
    suspend fun cancelStoreAttention(@Body body: RequestBody): BaseResult<Any>

    /**
     * 获取品牌的优惠券列表
     */
    @POST("mall/smsCoupon/couponList")
    suspend fun fetchStoreCouponList(@Body body: RequestBody): BaseResult<StoreCouponListBean>

    /**
     * 领取优惠券
     */
    @POST("mall/smsCoupon/addCoupon")
    suspend fun receiveCoupon(@Body body: RequestBody): BaseResult<Any>

    /**
     * 获取商品评论列表
     */
    @POST("mall/product/getProductEvaluate")
    suspend fun fetchProductEvaluationList(@Body body: RequestBody): BaseResult<EvaluationWrapBean>

    /**
     * 获取商品评论数量
     */
    @POST("mall/product/getEvaluateCount")
    suspend fun fetchProductEvaluationCount(@Body body: RequestBody): BaseResult<EvaluationCountBean>

    /**
     * 获取品牌列表
     */
    @POST("mall/search/getSearchBrannd")
    suspend fun fetchSearchBrand(@Body body: RequestBody): BaseResult<SearchBrandList>

    /**
     * 商品标签列表
     */
    @POST("mall/product/labelList")
    suspend fun fetchProductLabelList(): BaseResult<MallLabelListBean>

    /**
     * 专题列表
     */
    @POST("mall/cms/getSubject")
    suspend fun fetchSubjectList(@Body body: RequestBody): BaseResult<TopicListBean>

    /**
     * 获取默认收货地址
     */
    @POST("mall/memberAddr/defaultAddr")
    suspend fun getDefaultAddress(): BaseResult<AddressBean>

    /**
     * 确认订单
     */
    @POST("mall/shopCar/confirmOrder")
    suspend fun confirmOrder(@Body body: RequestBody): BaseResult<SubmitOrderBean>

    /**
     * 提交订单
     */
    @POST("mall/order/addOrder")
    suspend fun submitOrder(@Body body: RequestBody): BaseResult<OrderResultBean>

    /**
     * 检查支付状态
     */
    @POST("mall/pay/checkPayStatus")
    suspend fun checkPayStatus(@Body body: RequestBody): BaseResult<OrderVerifyBean>

    /**
     * 支付配置
     */
    @POST("mall/pay/list")
    suspend fun fetchPayList(): BaseResult<PayListBean>

    /**
     * 获取支付密文
     */
    @POST("mall/pay/goPay")
    suspend fun getMallPaySign(@Body body: RequestBody): BaseResult<PaySignBean>

    /**
     * 加入购物车
     */
    @POST("mall/shopCar/addShopCar")
    suspend fun addShopCart(@Body body: RequestBody): BaseResult<AddShopCarABean>

    /**
     * 删除购物车商品
     */
    @POST("mall/shopCar/deleteShopCar")
    suspend fun deleteShopCart(@Body body: RequestBody): BaseResult<Any>

    /**
     * 更新购物车商品
     */
    @POST("mall/shopCar/updateShopCar")
    suspend fun updateShopCart(@Body body: RequestBody): BaseResult<Any>

    /**
     * 购物车商品数量
     */
    @POST("mall/shopCar/productCount")
    suspend fun queryShopCartProductCount(): BaseResult<Int>

    /**
     * 购物车列表
     */
    @POST("mall/shopCar/shopCarList")
    suspend fun queryShoppingCartList(): BaseResult<ShoppingCartBean>

}
