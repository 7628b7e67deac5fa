/*
 * Runs the password-change request for the reset screen: modifyPassword calls repo.updateSettings
 * through launchGo and reports the outcome as a Boolean on passwordResult, which the activity
 * observes. The mutable LiveData stays private, so only this class can post results.
 */
package cn.pelrinia.yoga.ui.mine.reset

import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results

import app.account.settings.AccountSettingsRepository
import app.account.settings.updateSettings

class ResetPasswordViewModel(private val repo: AccountSettingsRepository) : BaseViewModel() {

    companion object {
        /**
         * ViewModelProvider keeps one instance per activity, so repeated calls, including after a
         * configuration change, return the same object, and the factory builds it only the first
         * time.
         */
        fun get(activity: AppCompatActivity, repo: AccountSettingsRepository) : ResetPasswordViewModel = ViewModelProvider(activity, ResetPasswordViewModelFactory(repo)).get(ResetPasswordViewModel::class.java)
    }

    private val passwordLiveData = MutableLiveData<Boolean>()
    val passwordResult : LiveData<Boolean> = passwordLiveData

    fun modifyPassword(oldPassword : String,
                       newPassword : String) {
        // Success posts true; a refusal posts false, and the error callback posts false and shows
        // the error message.
        // postValue works from any thread.
        launchGo(
            block = {
                when (val result = repo.updateSettings(oldPassword, newPassword)) {
                    is Results.Success -> {
                        passwordLiveData.postValue(true)
                    }
                    is Results.Failure -> passwordLiveData.postValue(false)
                }
            },
            error = {
                passwordLiveData.postValue(false)
                Toast.makeText(MyApplication.instance, it.error.message, Toast.LENGTH_SHORT).show()
            },
            isShowDialog = true
        )
    }
}
