/*
 * Fetches the user's info from a UserInfoSource inside launchGo with no loading dialog and posts a
 * successful result to a LiveData that the fragment observes. A Failure result is dropped
 * silently, while an error passed to launchGo's error callback is shown as a toast.
 */
package cn.pelrinia.yoga.ui.mine.main

import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import app.mine.di.UserInfoSource
import app.mine.di.fetchUserInfo
import cn.pelrinia.yoga.ui.mine.main.bean.UserInfoBean

class MineViewModel(private val repo:UserInfoSource):BaseViewModel() {
    /**
     * Kept private so only this class writes to it; postValue lets the result arrive from any
     * thread.
     */
    private val userInfoLiveData = MutableLiveData<UserInfoBean>()
    val userInfo:LiveData<UserInfoBean> = userInfoLiveData

    fun fetchUserInfo(){
        launchGo({
            when(val results =  repo.fetchUserInfo()){
                is Results.Success -> {
                    userInfoLiveData.postValue(results.data)

                }
                is Results.Failure -> {
                }
            }
        }, {

            Toast.makeText(MyApplication.INSTANCE,it.error.message, Toast.LENGTH_SHORT).show()
        }, isShowDialog = false)
    }

    companion object {
        /**
         * Returns the instance scoped to the fragment, creating it through MineViewModelFactory
         * only on the first request.
         */
        fun obtain(fragment: Fragment,repo: UserInfoSource):MineViewModel{
            return ViewModelProvider(fragment, MineViewModelFactory(repo)).get(MineViewModel::class.java)
        }
    }
}
