/*
 * Declares the Retrofit contract for the home screen. It has three suspend POST calls, for the
 * recommendation list, the recommendation category data and a banner list, and each response is
 * decoded into a BaseResult.
 */
package cn.pelrinia.yoga.data.http.api

import cn.pelrinia.yoga.base.BaseResult
import cn.pelrinia.yoga.entity.BannerWarpBean
import cn.pelrinia.yoga.ui.home.bean.HomeCategoryListBean
import cn.pelrinia.yoga.ui.home.bean.HomeListBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * fetchHomeList sends no parameters, so Retrofit posts an empty body; the other two take a
 * RequestBody built by the caller.
 */
interface HomeService {

    /**
     * 获取首页推荐列表
     */
    @POST("recommend/list")
    suspend fun fetchHomeList(): BaseResult<HomeListBean>

    /**
     * 获取首页推荐分类信息
     */
    @POST("recommend/getRecommendInfo")
    suspend fun fetchHomeCategoryList(@Body body: RequestBody): BaseResult<HomeCategoryListBean>

    /**
     * 查找指定应用的广告列表
     */
    @POST("mall/advertising/findListByAppId")
    suspend fun fetchHomeBanner(@Body body: RequestBody): BaseResult<BannerWarpBean>

}
