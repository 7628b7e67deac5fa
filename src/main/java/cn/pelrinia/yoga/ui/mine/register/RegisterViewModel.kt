/*
 * Holds the state of a sign-up and password-recovery flow, and turns repository calls into results
 * the screen can observe. The screen writes form input into the public MutableLiveData fields and
 * calls the action methods. Each method runs its repository call inside launchGo and reports back
 * through a private SingleLiveEvent that is handed out only as read-only LiveData. registerUser
 * reads phone, code, portrait, nickname and third-party id from those fields rather than from
 * parameters, so they must be set before it is called.
 */
package cn.pelrinia.yoga.ui.mine.register

import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import app.account.repository.AccountRepository
import app.account.repository.checkAccount
import app.account.repository.login
import app.account.repository.register
import app.account.repository.resetPassword
import app.account.repository.verifyAccountCode
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.login.bean.LoginBean
import cn.pelrinia.yoga.ui.mine.register.bean.RegisterBean

import com.dalnebex.architecture.core.base.event.SingleLiveEvent
import timber.log.Timber

class RegisterViewModel (
    val repository: AccountRepository
): BaseViewModel() {

    companion object {
        /**
         * Returns the ViewModel scoped to the activity, built by RegisterViewModelFactory with the
         * given repository. A later call on the same activity gets back the existing instance, so
         * only the first call's repo is used.
         */
        fun obtain(

                activity: AppCompatActivity, repo: AccountRepository): RegisterViewModel {

            return ViewModelProvider(
                    activity, RegisterViewModelFactory( repo)
            )[RegisterViewModel::class.java]
        }
    }




    val agreed = MutableLiveData<Boolean>()

    val imgPath = MutableLiveData<String>()
    val phoneNum = MutableLiveData<String>()
    val msgCode = MutableLiveData<String>()
    val nickName = MutableLiveData<String>()
    val openId = MutableLiveData<String>()
    val isQq = MutableLiveData<Boolean>()
    val isThirdParty = MutableLiveData<Boolean>()
    val isFindPsw = MutableLiveData<Boolean>()

    /**
     * The mutable events stay private and are exposed through the LiveData getters, so only this
     * class can post results.
     */
    private val msgCodeSent = SingleLiveEvent<Boolean>()
    val msgCodeSentLive: LiveData<Boolean>
        get() = msgCodeSent

    private val checkCodeResult = SingleLiveEvent<Boolean>()
    val checkCodeResultLive: LiveData<Boolean>
        get() = checkCodeResult

    private val registerResult = SingleLiveEvent<RegisterBean>()
    val registerResultLive: LiveData<RegisterBean>
        get() = registerResult

    private val resetResult = SingleLiveEvent<Boolean>()
    val resetResultLive: LiveData<Boolean>
        get() = resetResult



    private val thirdLoginResult = SingleLiveEvent<LoginBean>()
    val thirdLoginResultLive: LiveData<LoginBean>
        get() = thirdLoginResult


    /**
     * A thrown error shows its message as a toast and also posts false, so the screen gets false
     * for both a refusal and a failed call.
     */
    fun getMsgCode(phoneNum: String,codeType:Int) {
        launchGo({
            val results = repository.checkAccount(phoneNum,codeType)
            // Success posts true; a refusal (a phone already registered, say) posts false.
            if (results is Results.Success) {
                msgCodeSent.postValue(true)
            } else if (results is Results.Failure) {
                msgCodeSent.postValue(false)
            }
        }, error = {
            Toast.makeText(MyApplication.getInstance(), it.error.message, Toast.LENGTH_SHORT).show()
            msgCodeSent.postValue(false)
        }, isShowDialog = true)
    }

    /**
     * A Failure result only toasts and logs its message and posts nothing. A thrown error instead
     * posts an empty LoginBean() with no toast.
     */
    fun thirdLogin(openId:String,authorizeType:Int){
        launchGo({
            val results = repository.login(openId,authorizeType)
            if (results is Results.Success) {
                thirdLoginResult.postValue(results.data)
            }else if(results is Results.Failure){
                Toast.makeText(MyApplication.getInstance(), results.error.message, Toast.LENGTH_SHORT).show()
                Timber.d(results.error.message)
            }
        }, error = {
            thirdLoginResult.postValue(LoginBean())
        }, isShowDialog = true)
    }



    /**
     * Checks the code through the repository's resetPassword call, passing only phone and code.
     * Success posts true; a Failure result or a thrown error posts false.
     */
    fun checkMsgCode(phoneNum: String, code: String,) {
        launchGo({
            val results = repository.resetPassword(phoneNum, code)
            if (results is Results.Success) {
                checkCodeResult.postValue(true)
            } else if (results is Results.Failure) {
                checkCodeResult.postValue(false)
            }
        }, error = {
            checkCodeResult.postValue(false)
        }, isShowDialog = true)
    }

    fun registerUser(gender: Int, birthday: String,  province: String, city: String, password: String, pushToken: String) {

        // Values are read once here, before the coroutine starts, so later edits to the fields do
        // not change this request. Any unset field is sent as an empty string.
        val phone = phoneNum.value ?: ""
        val msgcode = msgCode.value ?: ""
        val portrait = imgPath.value ?: ""
        val nick = nickName.value ?: ""

        // At most one of the two ids carries openId. For example, isThirdParty true with isQq true
        // fills qqopenid, while isThirdParty true with isQq null fills wxopenid. A sign-up that is
        // not third-party sends both ids empty.
        var wxopenid = ""
        var qqopenid = ""
        if (isThirdParty.value == true && isQq.value == true) {
            //qq
            qqopenid = openId.value ?: ""
        } else if (isThirdParty.value == true) {
            wxopenid = openId.value ?: ""
        }

        launchGo({
            val results = repository.register(
                phone,
                msgcode,
                portrait,
                nick,
                gender,
                birthday,
                province,
                city,
                password,
                pushToken,
                wxopenid,
                qqopenid
            )
            // A Failure result posts nothing and shows nothing; only a thrown error reaches the
            // toast below.
            if (results is Results.Success) {
                registerResult.postValue(results.data)
            }
        }, error = {
            Toast.makeText(MyApplication.getInstance(), it.error.message, Toast.LENGTH_SHORT).show()

        }, isShowDialog = true)
    }


    /**
     * Sends phone, code and new password to verifyAccountCode. Success posts true, and a thrown
     * error toasts and posts false. A Failure result posts nothing, so observers receive no value
     * in that case.
     */
    fun resetPassword(phoneNum: String, code: String, password: String) {
        launchGo({
            val results = repository.verifyAccountCode(phoneNum, code,password)
            if (results is Results.Success) {
                resetResult.postValue(true)
            }
        }, error = {
            Toast.makeText(MyApplication.getInstance(), it.error.message, Toast.LENGTH_SHORT).show()
            resetResult.postValue(false)
        }, isShowDialog = true)
    }
}
