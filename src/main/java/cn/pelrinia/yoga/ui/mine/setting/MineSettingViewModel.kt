/*
 * Holds the settings screen's profile state: fetchUserInfo loads the user's profile from the
 * repository into userInfo, and updateUserInfo sends edited fields and reports success or failure
 * through updateResult. Both calls run inside launchGo, whose error callback shows the exception
 * message as a short toast via the application context. The mutable backing fields stay private,
 * and observers see only the LiveData views.
 */
package cn.pelrinia.yoga.ui.mine.setting

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.mine.setting.data.UserInfoRepository
import app.mine.setting.data.loadUserInfo
import app.mine.setting.data.updateUserInfo
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.main.bean.UserInfoBean

class MineSettingViewModel(private val repo: UserInfoRepository) : BaseViewModel() {

    private val _userInfo = MutableLiveData<UserInfoBean>()
    /**
     * Exposed as read-only LiveData, so only this class can post values.
     */
    val userInfo: LiveData<UserInfoBean>
        get() = _userInfo

    private val _updateResult = MutableLiveData<Boolean>()
    val updateResult: LiveData<Boolean>
        get() = _updateResult

    /**
     * Only a Success result changes userInfo; exceptions that reach the error callback appear as a
     * toast instead.
     */
    fun fetchUserInfo() {
        launchGo(
            block = {
                when (val result = repo.loadUserInfo()) {
                    is Results.Success -> {
                        _userInfo.postValue(result.data)
                    }
                    is Results.Failure -> {
                    }
                }
            },
            error = {
                Toast.makeText(
                    MyApplication.getInstance(),
                    it.error.message,
                    Toast.LENGTH_SHORT
                ).show()
            },
            isShowDialog = false
        )
    }

    //修改信息
    fun updateUserInfo(
        name: String = "",
        faceUrl: String = "",
        birthday: String = "",
        province: String = "",
        city: String = ""
    ) {
        // Every parameter defaults to an empty string, so a caller can name just the fields it
        // sets, and the repository still receives all five.
        launchGo(
            block = {
                when (val result =
                    repo.updateUserInfo(name, faceUrl, birthday, province, city)) {
                    is Results.Success -> {
                        // Success posts true; a refusal and the error callback post false.
                        // postValue may drop an earlier value if several arrive before the main
                        // thread reads them.
                        _updateResult.postValue(true)
                    }
                    is Results.Failure -> {
                        _updateResult.postValue(false)
                    }
                }
            },
            error = {
                _updateResult.postValue(false)
                Toast.makeText(
                    MyApplication.getInstance(),
                    it.error.message,
                    Toast.LENGTH_SHORT
                ).show()
            },
            isShowDialog = true
        )
    }

    companion object {
        /**
         * ViewModelProvider scoped to the activity returns the same instance on later calls for
         * that activity, so the repo argument is used only when the first instance is created.
         */
        fun obtain(activity: AppCompatActivity, repo: UserInfoRepository): MineSettingViewModel {
            return ViewModelProvider(
                activity,
                MineSettingViewModelFactory(repo)
            ).get(MineSettingViewModel::class.java)
        }
    }
}
