/*
 * Holds mall search state for the UI: categories, hot searches, paged search results and local
 * history, each exposed as read-only LiveData over a private MutableLiveData. Fetches run their
 * repository call inside launchGo and post only Success data, so a failed call leaves the previous
 * value in place. obtain scopes one instance per activity through the factory.
 */
package cn.pelrinia.yoga.ui.mall.search

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import app.mall.search.remote.SearchRepository
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.search.bean.HotSearchListBean
import cn.pelrinia.yoga.ui.mall.search.bean.LocalSearchBean
import cn.pelrinia.yoga.ui.mall.search.bean.ProductCategoryListBean
import cn.pelrinia.yoga.ui.mall.search.bean.SearchResultListBean

class SearchProductViewModel(private val repo: SearchRepository) : BaseViewModel() {

   // 商品分类数据
   private val categoryData = MutableLiveData<ProductCategoryListBean>()
   val categoryLive: LiveData<ProductCategoryListBean> = categoryData

   // 搜索结果列表数据
   private val searchResultData = MutableLiveData<SearchResultListBean>()
   val searchResultLive: LiveData<SearchResultListBean> = searchResultData

   // 本地搜索历史记录
   val localSearchRecords: LiveData<List<LocalSearchBean>> = repo.getLocalSearchHistory()

   // 保存搜索历史
   fun insertLocalSearchRecord(content: String) {
      launchGo({
         repo.saveSearchHistory(content)
      }, isShowDialog = false)
   }

   // 清空搜索历史
   fun clearLocalSearchRecord() {
      launchGo({
         repo.clearSearchHistory()
      }, isShowDialog = false)
   }

   // 获取商品分类
   fun fetchSearchCategory() {
      launchGo({
         val result = repo.getProductCategories()
         if (result is Results.Success) {
            categoryData.postValue(result.data)
         }
      }, isShowDialog = false)
   }

   // 热门搜索记录
   private val hotSearchData = MutableLiveData<HotSearchListBean>()
   val hotSearchLive: LiveData<HotSearchListBean> = hotSearchData

   // 获取热门搜索
   fun fetchHotSearchRecord() {
      launchGo({
         val result = repo.getHotSearchList()
         if (result is Results.Success) {
            hotSearchData.postValue(result.data)
         }
      }, isShowDialog = false)
   }

   // 搜索商品结果
   fun fetchSearchResult(searchKey: String, pageNo: Int, pageSize: Int = 10) {
      // Only this fetch shows the dialog and handles errors: on failure it posts
      // SearchResultListBean(null) so observers still get an update. For example,
      // fetchSearchResult("mat", 2) requests page 2 with 10 items.
      launchGo(
         block = {
            val result = repo.searchProducts(searchKey, pageNo, pageSize)
            if (result is Results.Success) {
               // Each page replaces the previous value; nothing here appends pages together.
               searchResultData.postValue(result.data)
            }
         },
         error = {
            searchResultData.postValue(SearchResultListBean(null))
         },
         isShowDialog = true
      )
   }

   companion object {
      /**
       * The activity-scoped provider reuses an existing instance, so repo is only used when none
       * exists yet for that activity.
       */
      fun obtain(activity: AppCompatActivity, repo: SearchRepository): SearchProductViewModel {
         return ViewModelProvider(activity, SearchProductViewModelFactory(repo))[SearchProductViewModel::class.java]
      }
   }
}
