/*
 * Runs two login flows against a LoginSource and passes the results to the UI through LiveData.
 * Each flow calls launchGo with a body, an error handler and isShowDialog = true, and the body
 * branches on the repository's Results. Open-id logins publish to loginEventData, a
 * SingleLiveEvent, while phone logins publish to loginResult, an ordinary MutableLiveData, so
 * observers must watch the field that matches the flow they started. A Failure result only shows a
 * toast and publishes nothing.
 */
package cn.pelrinia.yoga.ui.mine.login

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.login.bean.LoginBean
import cn.pelrinia.yoga.ui.mine.login.di.LoginSource
import cn.pelrinia.yoga.ui.mine.login.di.loginWithCode
import cn.pelrinia.yoga.ui.mine.login.di.loginWithType
import com.dalnebex.architecture.core.base.event.SingleLiveEvent
import timber.log.Timber

class LoginViewModel(
    private val repo: LoginSource
) : BaseViewModel() {

    companion object {
        fun obtain(activity: AppCompatActivity, repo: LoginSource): LoginViewModel {
            // ViewModelProvider keeps one instance per activity, so the factory and its repo take
            // effect only on the first call; later calls return that same instance.
            return ViewModelProvider(activity, LoginViewModelFactory(repo))[LoginViewModel::class.java]
        }
    }

    private val mutableLoginResult = MutableLiveData<LoginBean>()
    val loginResult: LiveData<LoginBean> = mutableLoginResult
    private val loginEvent = SingleLiveEvent<LoginBean>()
    val loginEventData: LiveData<LoginBean> = loginEvent

    fun loginByOpenId(openId: String, authorizeType: Int, pushToken: String) {
        launchGo({
            val results = repo.loginWithType(openId, authorizeType, pushToken)
            when (results) {
                is Results.Success -> {
                    loginEvent.postValue(results.data)
                }
                is Results.Failure -> {
                    Toast.makeText(MyApplication.getInstance(), results.error.message, Toast.LENGTH_SHORT).show()
                    Timber.d(results.error.message)
                }
            }
        }, {
            // Any error still emits an empty bean so observers are notified
            loginEvent.postValue(LoginBean())
        }, isShowDialog = true)
    }

    fun loginByPhone(phoneNum: String, password: String, pushToken: String) {
        launchGo({
            val results = repo.loginWithCode(phoneNum, password, pushToken)
            when (results) {
                is Results.Success -> {
                    Timber.d("")
                    mutableLoginResult.postValue(results.data)
                }
                is Results.Failure -> {
                    // A failed phone login posts nothing, so loginResult keeps whatever value it
                    // held before.
                    Toast.makeText(MyApplication.getInstance(), results.error.message, Toast.LENGTH_SHORT).show()
                }
            }
        }, {
            // Errors passed to this handler show a toast but, unlike the open-id flow, post
            // nothing to loginResult.
            Timber.d("" + it.error.message)
            Toast.makeText(MyApplication.getInstance(), it.error.message, Toast.LENGTH_SHORT).show()
        }, isShowDialog = true)
    }
}
