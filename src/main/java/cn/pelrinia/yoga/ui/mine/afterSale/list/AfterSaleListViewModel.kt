/*
 * Loads one page of after-sale records through the repository and exposes it as read-only LiveData
 * for a fragment to observe. fetchAfterSaleList runs the request inside launchGo: a Success result
 * posts its data, a Failure result shows a toast and logs the message, and the block passed as the
 * failure block posts an empty AfterSaleListBean. Instances come from obtain, which creates the
 * view model through the factory so the repository reaches the constructor.
 */
package cn.pelrinia.yoga.ui.mine.afterSale.list

import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.afterSale.bean.AfterSaleListBean

import app.afterSale.di.AfterSaleListRepository
import app.afterSale.di.getAfterSaleList
import timber.log.Timber

class AfterSaleListViewModel(private val repository: AfterSaleListRepository) : BaseViewModel() {

    /**
     * Only this class writes to it; observers get it through listData as a read-only LiveData.
     */
    private val mutableListData = MutableLiveData<AfterSaleListBean>()

    val listData: LiveData<AfterSaleListBean> = mutableListData

    fun fetchAfterSaleList(queryType: Int, pageNo: Int, orderSn: String, pageSize: Int = 10) {
        launchGo(
            {
                val result = repository.getAfterSaleList(queryType, pageNo, pageSize, orderSn)
                if (result is Results.Success) {
                    // postValue can be called from any thread, so this works whichever thread
                    // launchGo runs the block on.
                    mutableListData.postValue(result.data)
                } else if (result is Results.Failure) {
                    // A Failure posts nothing, so observers keep the last list they received.
                    Toast.makeText(MyApplication.instance(), result.error.message, Toast.LENGTH_SHORT).show()
                    Timber.d(result.error.message)
                }
            },
            {
                // Posts an empty bean so observers still get an update when the failure block
                // runs.
                mutableListData.postValue(AfterSaleListBean())
            }, // failureBlock
            isShowDialog = false
        )
    }

    companion object {
        fun obtain(fragment: Fragment, repository: AfterSaleListRepository): AfterSaleListViewModel {
            // The provider is scoped to the fragment, so later calls return the instance already
            // created and ignore the repository passed in.
            return ViewModelProvider(fragment, AfterSaleListViewModelFactory(repository)).get(AfterSaleListViewModel::class.java)
        }
    }

}
