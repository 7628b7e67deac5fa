/*
 * Fetches one page of the user's group-buys from the repository and publishes it as a LiveData
 * value for the fragment. Both the failure branch and the second block of launchGo post an empty
 * MineGroupBuyListBean, so the observer can tell them apart from real data only by the empty list.
 */
package cn.pelrinia.yoga.ui.groupbuy.list

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.groupbuy.list.MineGroupBuyRepository
import app.groupbuy.list.getMineGroupBuyList
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.groupbuy.list.bean.MineGroupBuyListBean

class MineGroupBuyViewModel(
    private val repository: MineGroupBuyRepository
) : BaseViewModel() {

    /**
     * The only writable source; listData exposes it read-only, so only this class posts values.
     */
    private val listLiveData = MutableLiveData<MineGroupBuyListBean>()
    val listData: LiveData<MineGroupBuyListBean>
        get() = listLiveData

    fun fetchMineGroupBuyList(
        queryType: Int,
        pageNo: Int,
        pageSize: Int = 10
    ) {
        // postValue is used because it can be called from any thread.
        launchGo({
            val result = repository.getMineGroupBuyList(queryType, pageNo, pageSize)
            // A refused page posts the empty bean, as an error does, so the fragment steps its page back.
            if (result is Results.Success) {
                listLiveData.postValue(result.data)
            } else {
                listLiveData.postValue(MineGroupBuyListBean())
            }
        }, {
            listLiveData.postValue(MineGroupBuyListBean())
        }, isShowDialog = false)
    }

    companion object {
        fun obtain(
            fragment: Fragment,
            repository: MineGroupBuyRepository
        ): MineGroupBuyViewModel {
            // Scoped to the fragment, so a rebuilt view reuses this instance and its last posted
            // value.
            return ViewModelProvider(fragment, MineGroupBuyViewModelFactory(repository))
                .get(MineGroupBuyViewModel::class.java)
        }
    }
}
