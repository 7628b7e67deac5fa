/*
 * Loads the coach list, the coach levels and the store list from the repository and publishes each
 * one as read-only LiveData. Each fetch hands launchGo a block that calls one repository function
 * and branches on Results. On Success it posts the payload to its private MutableLiveData. On
 * Failure it shows a short Toast with the error message and logs it with Timber. The three streams
 * are independent, so they can be requested in any order.
 */
package cn.pelrinia.yoga.ui.yoga.coach

import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.yoga.coach.bean.CoachLevelListBean
import cn.pelrinia.yoga.ui.yoga.coach.bean.CoachListBean
import cn.pelrinia.yoga.ui.yoga.store.bean.StoreListWarpBean

import app.coach.data.CoachRepository
import app.coach.data.getCoachLevelList
import app.coach.data.getCoachList
import app.coach.data.getStoreList

import timber.log.Timber

class CoachListViewModel(private val repo: CoachRepository) : BaseViewModel() {

    companion object {

        /**
         * ViewModelProvider keeps one instance per activity, so the factory, and with it this
         * repo, is used only on the first call for that activity.
         */
        fun obtain(activity: AppCompatActivity, repo: CoachRepository): CoachListViewModel {
            return ViewModelProvider(
                activity,
                CoachListViewModelFactory(repo)
            )[CoachListViewModel::class.java]
        }
    }

    /**
     * The private mutable holder is written here, and observers get it only through the read-only
     * coachList view.
     */
    private val coachListData = MutableLiveData<CoachListBean>()
    val coachList: LiveData<CoachListBean> = coachListData

    // 私教等级列表
    private val coachLevelData = MutableLiveData<CoachLevelListBean>()
    val coachLevelList: LiveData<CoachLevelListBean> = coachLevelData

    // 门店列表
    private val storeListData = MutableLiveData<StoreListWarpBean>()
    val storeList: LiveData<StoreListWarpBean> = storeListData

    fun fetchRecentStoreList() = launchGo(
        block = {
            when (val result = repo.getStoreList()) {
                is Results.Success -> {
                    val storeListWarpBean = result.data

                    // A null or empty store list is dropped, so observers keep the last non-empty
                    // value instead of receiving an empty one.
                    if (!storeListWarpBean.dataList.isNullOrEmpty()) {

                        storeListData.postValue(result.data)
                    }
                }

                is Results.Failure -> {
                    Toast.makeText(MyApplication.getInstance(), result.error.message, Toast.LENGTH_SHORT).show()
                    Timber.d(result.error.message)
                }
            }
        },
        isShowDialog = false
    )

    /**
     * Unlike the other two fetches, this posts every successful page as-is, empty lists included.
     */
    fun fetchCoachList(level: Int, officeId: String, pageNo: Int, pageSize: Int = 10) {
        Timber.d("---------fetchCoachList--------")

        launchGo(
            block = {
                when (val result = repo.getCoachList(level, officeId, pageNo, pageSize)) {
                    is Results.Success -> {
                        // postValue can be called off the main thread, but if several pages are
                        // posted before dispatch, only the last one reaches observers.
                        coachListData.postValue(result.data)
                    }

                    is Results.Failure -> {
                        Toast.makeText(MyApplication.getInstance(), result.error.message, Toast.LENGTH_SHORT)
                            .show()
                        Timber.d(result.error.message)
                    }
                }
            },
            isShowDialog = false
        )
    }

    fun fetchCoachLevelList() = launchGo(
        block = {
            when (val result = repo.getCoachLevelList()) {
                is Results.Success -> {
                    val coachLevelListBean = result.data

                    // As with stores, a null or empty level list is never posted.
                    if (!coachLevelListBean.list.isNullOrEmpty()) {
                        coachLevelData.postValue(result.data)
                    }
                }

                is Results.Failure -> {
                    Toast.makeText(MyApplication.getInstance(), result.error.message, Toast.LENGTH_SHORT).show()
                    Timber.d(result.error.message)
                }
            }
        },
        isShowDialog = false
    )

    fun release() {

    }
}
