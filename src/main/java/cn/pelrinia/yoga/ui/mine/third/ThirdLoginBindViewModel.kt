/*
 * Runs the phone-binding login and SMS-code requests through LoginRepository inside launchGo, and
 * publishes successful results through read-only LiveData. A successful login posts its LoginBean
 * to loginResult. A sent code posts true to codeSent. Error callbacks either toast the message
 * (login) or post false (code). Screens get an instance from obtain, which scopes it to the
 * activity and passes the repository in through the factory.
 */
package cn.pelrinia.yoga.ui.mine.third

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.login.LoginRepository
import app.login.loginWithCredentials
import app.login.requestSmsCode
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.login.bean.LoginBean

class ThirdLoginBindViewModel(private val repo: LoginRepository) : BaseViewModel() {

    /**
     * Only this class writes to the mutable holders; observers read loginResult and codeSent.
     * postValue lets blocks post from any thread.
     */
    private val loginLiveData = MutableLiveData<LoginBean>()
    val loginResult: LiveData<LoginBean> = loginLiveData

    private val codeSentLiveData = MutableLiveData<Boolean>()
    val codeSent: LiveData<Boolean> = codeSentLiveData

    fun bindThirdLogin(
        phone: String,
        codeValue: String,
        pushToken: String,
        openId: String,
        qqOpenId: String,
    ) {
        launchGo(
            block = {
                when (val result = repo.loginWithCredentials(phone, codeValue, pushToken, openId, qqOpenId)) {
                    is Results.Success -> loginLiveData.postValue(result.data)
                    is Results.Failure -> Unit
                }
            },
            error = { failure ->
                Toast.makeText(MyApplication.instance, failure.error.message, Toast.LENGTH_SHORT).show()
            },
            isShowDialog = true,
        )
    }

    fun toSendCode(phone: String) {
        launchGo(
            block = {
                when (val result = repo.requestSmsCode(phone)) {
                    is Results.Success -> codeSentLiveData.postValue(true)
                    is Results.Failure -> Unit
                }
            },
            error = {
                codeSentLiveData.postValue(false)
            },
            isShowDialog = true,
        )
    }

    companion object {
        /**
         * ViewModelProvider reuses an existing instance for this activity, so repo matters only on
         * first creation.
         */
        fun obtain(activity: AppCompatActivity, repo: LoginRepository): ThirdLoginBindViewModel =
            ViewModelProvider(
                activity,
                ThirdLoginBindViewModelFactory(repo),
            ).get(ThirdLoginBindViewModel::class.java)
    }
}
