/*
 * Loads four kinds of mall category data through the repository and exposes each as read-only
 * LiveData for the UI to observe. Each fetch method runs its repository call inside launchGo with
 * isShowDialog false and, on Success, posts the payload into its own MutableLiveData. Instances
 * come from create, scoped to an activity.
 */
package cn.pelrinia.yoga.ui.mall.category

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.mall.category.repo.CategoryRepository
import app.mall.category.repo.getCategoryContent
import app.mall.category.repo.getCategoryMenu
import app.mall.category.repo.getRecContent
import app.mall.category.repo.getSortTop
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryContentWrapBean
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryMenuWrapBean
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryRecContentWrapBean
import cn.pelrinia.yoga.ui.mall.category.bean.CategorySortTopBean
import kotlinx.coroutines.delay

class CategorySortViewModel(private val repo  : CategoryRepository) : BaseViewModel() {
    /**
     * Each private holder is written only by its fetch method; the public getter exposes it as
     * LiveData so observers cannot post.
     */
    private val menuData = MutableLiveData<CategoryMenuWrapBean>()
    val menu: LiveData<CategoryMenuWrapBean> get() = menuData

    private val contentData = MutableLiveData<CategoryContentWrapBean>()
    val content : LiveData<CategoryContentWrapBean> get() = contentData

    private val recContentData = MutableLiveData<CategoryRecContentWrapBean>()
    val recContent : LiveData<CategoryRecContentWrapBean> get() = recContentData

    private val sortTopData = MutableLiveData<CategorySortTopBean>()
    val sortTopBg : LiveData<CategorySortTopBean> get() = sortTopData

    fun getMallCategoryRecTopBg( ) {
        launchGo({
            // delay is a suspend call, so the block given to launchGo suspends; the sort-top
            // request starts 200 ms later.
            delay(200)
            repo.getSortTop().also {
                when (it) {
                    is Results.Success -> {
                        // postValue hands the value to the main thread; several posts before it
                        // runs deliver only the last.
                        sortTopData.postValue(it.data)
                    }

                    is Results.Failure -> {
                    }
                }
            }
        }, isShowDialog = false)
    }
    fun fetchCategoryMenuList() {
        launchGo({
            repo.getCategoryMenu().also {
                // A Failure result posts nothing, so observers keep the last successful value.
                when (it) {
                    is Results.Success -> {
                        menuData.postValue(it.data)
                    }

                    is Results.Failure -> {
                    }
                }
            }
        }, isShowDialog = false)
    }

    fun fetchCategorySortRecList( ) {
        launchGo({
            repo.getRecContent().also {
                when (it) {
                    is Results.Success -> {
                        recContentData.postValue(it.data)
                    }

                    is Results.Failure -> {
                    }
                }
            }
        }, isShowDialog = false)
    }

    fun fetchCategorySortList(categoryId : Int) {
        launchGo({
            repo.getCategoryContent(categoryId).also {
                when (it) {
                    is Results.Success -> {
                        contentData.postValue(it.data)
                    }

                    is Results.Failure -> {
                    }
                }
            }
        }, isShowDialog = false)
    }


    companion object {
        /**
         * If this activity already has an instance, ViewModelProvider returns it and the factory
         * and repo given here go unused.
         */
        fun create( activity: AppCompatActivity, repo: CategoryRepository): CategorySortViewModel {
            return ViewModelProvider(activity, CategorySortViewModelFactory(repo)).get(
                CategorySortViewModel::class.java
            )
        }
    }
}
