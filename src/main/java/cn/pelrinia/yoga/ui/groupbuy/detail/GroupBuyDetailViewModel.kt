/*
 * Loads a group-buy's details and sends its join request through the repository, each inside
 * launchGo with the dialog flag set. Each result goes out through read-only LiveData:
 * fetchGroupBuyDetailInfo feeds detail and joinGroupBuy feeds submit. The two calls share no state
 * and can run in any order. A Failure result posts nothing, so observers keep whatever value they
 * last received.
 */
package cn.pelrinia.yoga.ui.groupbuy.detail

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.groupbuy.detail.GroupBuyDetailRepository
import app.groupbuy.detail.getGroupBuyDetail
import app.groupbuy.detail.submitGroupBuy
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.groupbuy.detail.bean.GroupBuyDetailBean
import cn.pelrinia.yoga.ui.groupbuy.join.bean.GroupBuySubmitBean

/**
 * @description 拼团详情信息相关viewModel
 */
class GroupBuyDetailViewModel(private val repo: GroupBuyDetailRepository) :
    BaseViewModel() {

    companion object {
        /**
         * Goes through ViewModelProvider, so repeated calls on the same activity return the same
         * instance, and only the first call's repo is ever passed to the factory.
         */
        fun obtain(
            activity: AppCompatActivity,
            repo: GroupBuyDetailRepository
        ): GroupBuyDetailViewModel = ViewModelProvider(
            activity, GroupBuyDetailViewModelFactory(repo)
        )[GroupBuyDetailViewModel::class.java]
    }

    private val mutableDetail = MutableLiveData<GroupBuyDetailBean>()

    val detail: LiveData<GroupBuyDetailBean>
        get() = mutableDetail


    private val mutableSubmit = MutableLiveData<GroupBuySubmitBean>()

    val submit: LiveData<GroupBuySubmitBean>
        get() = mutableSubmit
    /**
     * 获取拼团详情信息
     */
    fun fetchGroupBuyDetailInfo(gpId: String) {
        launchGo(
            {
                val groupBuyDetailInfo = repo.getGroupBuyDetail(gpId)
                // postValue can be called from any thread, and the value reaches observers later
                // on the main thread.
                when (groupBuyDetailInfo) {
                    is Results.Success -> mutableDetail.postValue(groupBuyDetailInfo.data)
                    is Results.Failure -> {
                    }
                }
            }, isShowDialog = true
        )
    }
    /**
     * 提交是否参与拼团
     */
    fun joinGroupBuy(gpId: String) {
        launchGo(
            {
                val groupBuySubmitBean = repo.submitGroupBuy(gpId)
                when (groupBuySubmitBean) {
                    is Results.Success -> mutableSubmit.postValue(groupBuySubmitBean.data)
                    is Results.Failure -> {
                    }
                }
            }, isShowDialog = true
        )
    }
}
