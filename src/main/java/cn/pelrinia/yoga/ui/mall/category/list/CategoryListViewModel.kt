/*
 * Loads mall category data from the repository and exposes each result as read-only LiveData over
 * a private mutable field. Every fetch runs its repository call through launchGo without a dialog;
 * only the two product-list fetches, which share productList, also post an empty bean on failure
 * or error. Instances come from create, scoped to a fragment.
 */
package cn.pelrinia.yoga.ui.mall.category.list

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryContentWrapBean
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryRecContentWrapBean
import cn.pelrinia.yoga.ui.mall.category.list.bean.CategoryProductListBean

import app.mall.category.list.repo.CategoryListRepository
import app.mall.category.list.repo.getCategoryContent
import app.mall.category.list.repo.getCategoryProducts
import app.mall.category.list.repo.getProductList
import app.mall.category.list.repo.getRecContent

class CategoryListViewModel(private val repo: CategoryListRepository) : BaseViewModel() {

    /**
     * Written only by fetchCategorySortList; the getter exposes it read-only.
     */
    private val mutableCategoryContent = MutableLiveData<CategoryContentWrapBean>()
    val categoryContent: LiveData<CategoryContentWrapBean>
        get() = mutableCategoryContent

    private val mutableRecContent = MutableLiveData<CategoryRecContentWrapBean>()
    val recContent: LiveData<CategoryRecContentWrapBean>
        get() = mutableRecContent

    private val mutableProductList = MutableLiveData<CategoryProductListBean>()
    val productList: LiveData<CategoryProductListBean>
        get() = mutableProductList

    /**
     * A Failure posts nothing, so categoryContent observers keep their last value.
     */
    fun fetchCategorySortList(categoryId: Int) {
        launchGo({
            when(val data = repo.getCategoryContent(categoryId)) {
                is Results.Success -> {
                    // postValue works off the main thread; of several posts made before the main
                    // thread runs, observers see only the last.
                    mutableCategoryContent.postValue(data.data)
                }
                is Results.Failure -> {

                }
            }
        }, isShowDialog = false)
    }

    fun fetchCategorySortRecList() {
        launchGo({
            when(val data = repo.getRecContent()) {
                is Results.Success -> {
                    mutableRecContent.postValue(data.data)
                }
                is Results.Failure -> {

                }
            }
        }, isShowDialog = false)
    }

    /**
     * Shares productList with fetchCategoryProductList, so if both are in flight the later post
     * wins.
     */
    fun fetchCategoryProductRecList(categoryId: Int, pageNo: Int, pageSize: Int = 10) {
        launchGo({
            when(val data = repo.getCategoryProducts(categoryId, pageNo, pageSize)) {
                is Results.Success -> {
                    mutableProductList.postValue(data.data)
                }
                is Results.Failure -> {
                    // An empty default bean is posted so productList observers still hear back on
                    // failure.
                    mutableProductList.postValue(CategoryProductListBean())
                }
            }
        }, {
            // Runs with the error object launchGo passes: clears the list likewise and posts its
            // message to toastEvent.
            mutableProductList.postValue(CategoryProductListBean())
            defUI.toastEvent.postValue(it.error.message)
        }, isShowDialog = false)
    }

    fun fetchCategoryProductList(categoryId: Int, pageNo: Int, pageSize: Int = 10) {
        launchGo({
            when(val data = repo.getProductList(categoryId, pageNo, pageSize)) {
                is Results.Success -> {
                    mutableProductList.postValue(data.data)
                }
                is Results.Failure -> {
                    mutableProductList.postValue(CategoryProductListBean())
                }
            }
        }, {
            mutableProductList.postValue(CategoryProductListBean())
            defUI.toastEvent.postValue(it.error.message)
        }, isShowDialog = false)
    }

    companion object {
        /**
         * If the fragment already holds this ViewModel, the provider returns it and the given repo
         * goes unused.
         */
        fun create(fragment: Fragment, repo: CategoryListRepository): CategoryListViewModel {
            val factory = CategoryListViewModelFactory(repo)
            return ViewModelProvider(fragment, factory).get(CategoryListViewModel::class.java)
        }
    }
}
