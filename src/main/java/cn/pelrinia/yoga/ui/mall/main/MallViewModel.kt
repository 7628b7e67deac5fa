/*
 * Backs the mall screens. Each fetch method starts a request through launchGo, calls a
 * MainRepository extension function and posts the outcome to a private MutableLiveData that is
 * exposed as read-only LiveData. The fetch methods return nothing, so callers must observe the
 * matching LiveData to get results. The home recommendation load runs three requests at once and
 * merges them into one wrapper. Instances come from getInstance, scoped to a fragment.
 */
package cn.pelrinia.yoga.ui.mall.main

import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.mall.di.MainRepository
import app.mall.di.getBanners
import app.mall.di.getCategoryContent
import app.mall.di.getCategoryMenu
import app.mall.di.getCategoryProducts
import app.mall.di.getLabels
import app.mall.di.getRecList
import app.mall.di.getShopRecList
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryContentWrapBean
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryMenuWrapBean
import cn.pelrinia.yoga.ui.mall.category.list.bean.CategoryProductListBean
import cn.pelrinia.yoga.ui.mall.main.bean.MallBannerListBean
import cn.pelrinia.yoga.ui.mall.main.bean.MallLabelListBean
import cn.pelrinia.yoga.ui.mall.main.bean.MallRecListBean
import cn.pelrinia.yoga.ui.mall.main.bean.MallRecWrapBean
import cn.pelrinia.yoga.ui.shoppingcart.bean.ShopRecListBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Silences the warnings from casting Results data to the concrete bean types in
 * fetchMallHomeRecData.
 */
@Suppress("UNCHECKED_CAST")
class MallViewModel(private val repo: MainRepository) : BaseViewModel() {
    private val categoryMenuData = MutableLiveData<CategoryMenuWrapBean>()

    //获取分类菜单
    fun fetchCategoryMenuList() {
        // Only a success is posted, and no error callback is passed. After a failure observers
        // keep the last menu they received.
        launchGo(block = {
            val result = repo.getCategoryMenu()
            if (result is Results.Success) {
                categoryMenuData.postValue(result.data)
            }
        }, isShowDialog = false)
    }

    val categoryMenu: LiveData<CategoryMenuWrapBean> = categoryMenuData

    /********************************分割线******************************************/
    private val shopRecData = MutableLiveData<ShopRecListBean>()
    //(商城)商品推荐列表
    val shopRecList: LiveData<ShopRecListBean> = shopRecData

    private val mallRecData = MutableLiveData<MallRecWrapBean>()


    //mallHome商城推荐(包含bannerList,labels,)
    fun fetchMallHomeRecData() {
        launchGo(block = {
            coroutineScope {
                // The three requests start together on the IO dispatcher. The awaits that follow
                // take about as long as the slowest request, not the sum of all three.
                val resultRec = async(Dispatchers.IO) { repo.getRecList() }
                val resultBanners = async(Dispatchers.IO) { repo.getBanners() }
                val resultLabels = async(Dispatchers.IO) { repo.getLabels() }

                val recList = resultRec.await()
                val banners = resultBanners.await()
                val labels  = resultLabels.await()
                // All three requests must succeed. If any one fails, control falls through to the
                // post of MallRecWrapBean(null, null) below.
                if ((recList is Results.Success)&&(banners is Results.Success)&&(labels is Results.Success)) {
                    (banners.data as MallBannerListBean).apply {
                        // The labels are attached to the banner bean, so the wrapper's first
                        // argument carries both banners and labels.
                        this.mallLabelListBean = (labels.data as MallLabelListBean)
                    }.let {
                        // Returning from coroutineScope skips the empty post below, so a
                        // successful load emits exactly one value.
                        return@coroutineScope mallRecData.postValue(MallRecWrapBean(it,recList.data as MallRecListBean))
                    }
                }
                mallRecData.postValue(MallRecWrapBean(null,null))
            }
        }, error = {
            Toast.makeText(MyApplication.getInstance(), it.error.message, Toast.LENGTH_SHORT).show()
            mallRecData.postValue(MallRecWrapBean(null,null))
        }, isShowDialog = true)
    }
    val mallRec: LiveData<MallRecWrapBean> = mallRecData


    // 获取商城的推荐商品列表
    fun getShopRecList(pageNo:Int,pageSize:Int = 10) {
        launchGo(block = {
            val result = repo.getShopRecList(pageNo,pageSize)
            if (result is Results.Success) {
                // Unlike the other fetchers, this sets value directly rather than calling
                // postValue. LiveData permits that only on the main thread.
                shopRecData.value = result.data
            }
        }, isShowDialog = false)
    }

    //--------------------------商品分类------------------------------


    private val categoryContentData = MutableLiveData<CategoryContentWrapBean>()
    val categoryContent: LiveData<CategoryContentWrapBean>
        get() = categoryContentData

    //加载分类列表
    fun fetchCategorySortList(categoryId:Int) {
        // On success the content is posted. On error an empty CategoryContentWrapBean is posted,
        // so observers still get a value. A non-success result posts nothing.
        launchGo(block = {
            val result = repo.getCategoryContent(categoryId)
            if (result is Results.Success) {
                categoryContentData.postValue(result.data)
            }
        }, error = {
            categoryContentData.postValue(CategoryContentWrapBean())
        }, isShowDialog = false)
    }

    private val categoryProductData = MutableLiveData<CategoryProductListBean>()
    val categoryProduct: LiveData<CategoryProductListBean> = categoryProductData

    //获取分类下的商品
    fun fetchCategoryProductList(categoryId:Int,pageNo:Int,pageSize:Int = 10) {
        // This mirrors fetchCategorySortList: an error posts an empty CategoryProductListBean,
        // while a non-success result leaves the last page in place.
        launchGo(block = {
            val result = repo.getCategoryProducts(categoryId,pageNo,pageSize)
            if (result is Results.Success) {
                categoryProductData.postValue(result.data)
            }
        }, error = {
            categoryProductData.postValue(CategoryProductListBean())
        }, isShowDialog = false)
    }



    companion object{

        fun getInstance(fragment: Fragment, repo: MainRepository): MallViewModel {
            // ViewModelProvider returns the existing instance for this fragment if there is one.
            // In that case the factory, and this repo, are not used.
            return ViewModelProvider(fragment, MallViewModelFactory(repo))[MallViewModel::class.java]
        }
    }
}
