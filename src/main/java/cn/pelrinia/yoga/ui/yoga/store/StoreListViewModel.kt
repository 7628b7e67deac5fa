/*
 * Loads a page of stores through the repository and exposes the result as read-only LiveData.
 * Failed loads never reach observers; they show a toast and are logged instead. Activities get the
 * instance through obtain, which builds it with the factory so the repository can be passed in.
 */
package cn.pelrinia.yoga.ui.yoga.store

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.yoga.store.di.StoreListRepository2
import app.yoga.store.di.loadStoreList
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.yoga.store.bean.StoreListWarpBean
import timber.log.Timber

/**
 * Observers read storeList, while only this class can write through mutableStoreList.
 */
class StoreListViewModel(private val repo: StoreListRepository2) : BaseViewModel() {
    private val mutableStoreList = MutableLiveData<StoreListWarpBean>()
    val storeList: LiveData<StoreListWarpBean> = mutableStoreList


    fun getStoreList(
        longitude: String, latitude: String, orderByType: Int,
        ascType: Int, pageNo: Int, pageSize: Int = 10
    ) = launchGo(
        {
            // The outcome is matched as Success or Failure, and only Success updates the list.
            repo.loadStoreList(longitude, latitude, orderByType, ascType, pageNo, pageSize).let {
                when (it) {
                    is Results.Success -> mutableStoreList.postValue(it.data)
                    is Results.Failure -> {
                        // The toast uses the application context, so it does not keep a reference
                        // to an activity.
                        Toast.makeText(MyApplication.instance(), it.error.message, Toast.LENGTH_SHORT).show()
                        Timber.d(it.error.message)
                    }
                }
            }
        },
        isShowDialog = false
    )


    companion object {
        // ViewModelProvider returns the instance already stored for this activity, so the
        // repository passed on later calls is not used.
        fun obtain(activity: AppCompatActivity, repo: StoreListRepository2): StoreListViewModel =
            ViewModelProvider(activity, StoreListViewModelFactory(repo))[StoreListViewModel::class.java]
    }
}
