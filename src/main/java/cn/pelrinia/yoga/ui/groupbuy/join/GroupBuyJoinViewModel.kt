/*
 * Loads the group-buy config and submits a new group buy through the repository, then publishes
 * each result through LiveData that the activity observes. Both calls run inside launchGo from
 * BaseViewModel: the config loads without a dialog and the submit shows one. Only read-only
 * LiveData leaves the class, through its getters. obtain ties an instance to an activity through
 * the factory.
 */
package cn.pelrinia.yoga.ui.groupbuy.join

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.groupbuy.join.GroupBuyJoinRepository
import app.groupbuy.join.getGroupBuyConfig
import app.groupbuy.join.submitGroupBuy
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.groupbuy.join.bean.GroupBuyConfigBean
import cn.pelrinia.yoga.ui.groupbuy.join.bean.GroupBuySubmitBean

class GroupBuyJoinViewModel(
    private val repository: GroupBuyJoinRepository
) : BaseViewModel() {

    /**
     * Only this class posts to the mutable side; observers get the read-only view.
     */
    private val submitMutable = MutableLiveData<GroupBuySubmitBean>()
    private val submitLiveData: LiveData<GroupBuySubmitBean> = submitMutable

    private val configMutable = MutableLiveData<GroupBuyConfigBean>()
    private val configLiveData: LiveData<GroupBuyConfigBean> = configMutable

    fun fetchGroupBuyConfig() {
        // A Success result posts the config bean. The second block runs on error and posts a
        // fallback config built from "0" and an empty string, so the screen still receives a
        // config.
        launchGo(
            {
                when (val result = repository.getGroupBuyConfig()) {
                    is Results.Success -> result.data.let(configMutable::postValue)

                    is Results.Failure -> {

                    }
                }
            },
            {
                // Error Status
                configMutable.postValue(GroupBuyConfigBean("0", ""))
            },
            isShowDialog = false
        )
    }

    fun getGroupBuyConfig(): LiveData<GroupBuyConfigBean> = configLiveData

    fun getGroupBuySubmit(): LiveData<GroupBuySubmitBean> = submitLiveData

    /**
     * gpCode defaults to empty so callers can leave it out when no code is asked for. On Failure,
     * the error message shows as a toast through the application context and nothing is posted, so
     * the activity stays on the form.
     */
    fun groupBuySubmit(gpCode: String = "", gpName: String, gpPhone: String) {
        launchGo(
            {
                when (val result = repository.submitGroupBuy(gpCode, gpName, gpPhone)) {
                    is Results.Success -> result.data.let(submitMutable::postValue)

                    is Results.Failure -> Toast.makeText(MyApplication.getInstance(), result.error.message, Toast.LENGTH_SHORT).show()
                }
            },
            isShowDialog = true
        )
    }

    companion object {
        /**
         * ViewModelProvider returns the activity's existing instance if there is one, so repo is
         * used only on first creation.
         */
        fun obtain(activity: AppCompatActivity, repo: GroupBuyJoinRepository): GroupBuyJoinViewModel {
            return ViewModelProvider(
                activity,
                GroupBuyJoinViewModelFactory(repo)
            ).get(GroupBuyJoinViewModel::class.java)
        }
    }
}
