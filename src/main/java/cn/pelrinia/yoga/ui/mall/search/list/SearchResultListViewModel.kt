/*
 * Holds the search screen's brand list and product results as LiveData, filled by repository calls
 * run through launchGo. A screen gets the instance from create, calls fetchSearchBrand and
 * fetchSearchResult, and observes brandList and resultList. Each fetch writes its outcome into the
 * private mutable holder behind the matching read-only property.
 */
package cn.pelrinia.yoga.ui.mall.search.list

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.mall.search.data.SearchBrandRepository
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.search.bean.SearchResultListBean
import cn.pelrinia.yoga.ui.mall.search.list.bean.SearchBrandList

class SearchResultListViewModel(private val repository: SearchBrandRepository) :
    BaseViewModel() {

    companion object {
        /**
         * Uses the activity's ViewModelStore, so later calls in the same activity return the
         * existing instance, and repo only reaches the factory on first creation.
         */
        fun create(
            activity: AppCompatActivity,
            repo: SearchBrandRepository
        ): SearchResultListViewModel =
            ViewModelProvider(activity, SearchResultListViewModelFactory(repo))[SearchResultListViewModel::class.java]
    }

    /**
     * Each public LiveData exposes its mutable backing field read-only, so only this class
     * publishes values.
     */
    private val mutableBrandList = MutableLiveData<SearchBrandList>()
    val brandList: LiveData<SearchBrandList> get() = mutableBrandList

    private val mutableResultList = MutableLiveData<SearchResultListBean>()
    val resultList: LiveData<SearchResultListBean> get() = mutableResultList


    fun fetchSearchBrand(
        searchKey: String,
        cateId: Int = -1
    ) {
        launchGo(
            block = {
                when (val result = repository.searchBrands(searchKey, cateId)) {
                    is Results.Success -> {
                        mutableBrandList.value = result.data
                    }
                    is Results.Failure -> {
                    }
                }
            },
            isShowDialog = false
        )
    }

    fun fetchSearchResult(
        searchKey: String,
        pageNo: Int,
        pageSize: Int = 10,
        querType: Int = -1,
        sortType: Int = -1,
        brandId: Int = -1,
        cateId: Int = -1,
        minPrice: Int = -1,
        maxPrice: Int = -1
    ) {
        // Every outcome publishes something: success posts the page data, while a Failure result
        // or the error handler posts a bean with null content, so observers always receive a
        // reply. The -1 defaults are passed to the repository unchanged.
        launchGo(
            block = {
                when (val result = repository.searchProductsFiltered(
                    searchKey, pageNo, pageSize, querType,
                    sortType,
                    brandId, cateId, minPrice, maxPrice
                )) {
                    is Results.Success -> {
                        mutableResultList.postValue(result.data)
                    }
                    is Results.Failure -> {
                        mutableResultList.postValue(SearchResultListBean(null))
                    }
                }
            },
            error = {
                mutableResultList.postValue(SearchResultListBean(null))
            },
            isShowDialog = true
        )
    }
}
