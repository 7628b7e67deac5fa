/*
 * Holds the group-buy poster screen's data as LiveData and loads the recommend list from
 * CategoryRepository. Each value sits in a private MutableLiveData that only this class writes,
 * exposed read-only through a getter. fetchGroupBuyPosterRecList runs the repository call inside
 * launchGo and posts a successful result to recContent. obtain and the factory give an activity
 * the instance ViewModelProvider keeps for it.
 */
package cn.pelrinia.yoga.ui.groupbuy.poster

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryContentWrapBean
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryMenuWrapBean
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryRecContentWrapBean

import app.mall.category.CategoryRepository
import app.mall.category.getCategoryRecContent

class GroupBuyPosterViewModel(private val repo: CategoryRepository) : BaseViewModel() {
    
    
    private val mMenu = MutableLiveData<CategoryMenuWrapBean>()

    //菜单列表
    val menu: LiveData<CategoryMenuWrapBean>
        get() = mMenu

    private val mContent = MutableLiveData<CategoryContentWrapBean>()

    val content: LiveData<CategoryContentWrapBean>
        get() = mContent

    /**
     * Observed by the activity; within this class only fetchGroupBuyPosterRecList writes it.
     */
    private val mRecContent = MutableLiveData<CategoryRecContentWrapBean>()

    val recContent: LiveData<CategoryRecContentWrapBean>
        get() = mRecContent


    companion object {
        /**
         * 该方法用来获取viewModel的实例
         */
        fun obtain(activity: AppCompatActivity, repo: CategoryRepository): GroupBuyPosterViewModel {
            // Returns the instance already held for this activity if there is one; the factory is
            // used only to create the first.
            return ViewModelProvider(activity, GroupBuyPosterViewModelFactory(repo))
                    .get(GroupBuyPosterViewModel::class.java)
        }
    }

    /**
     * 获取推荐列表
     */
    fun fetchGroupBuyPosterRecList() {
        launchGo({
            // postValue hands the data to the main thread, so this works on whichever thread
            // launchGo runs the block; on Failure nothing is posted and the grid keeps what it
            // showed.
            when (val result = repo.getCategoryRecContent()) {
                is Results.Success -> mRecContent.postValue(result.data)
                is Results.Failure -> {
                }
            }
        }, isShowDialog = false)
    }


}
