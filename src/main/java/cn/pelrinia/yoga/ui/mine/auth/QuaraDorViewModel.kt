/*
 * Queries and submits coach authentication through the repository and reports each outcome to
 * observers as a Boolean. Callers observe isAuthResult and authSubmitResult, then call isAuthCoach
 * or toAuthCoach, each of which runs its repository call inside launchGo. On a Failure result both
 * methods show a toast and log the message. obtain creates or reuses the instance scoped to an
 * activity.
 */
package cn.pelrinia.yoga.ui.mine.auth

import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results

import app.quarador.QuaraDorRepository
import app.quarador.getQuaraDorStatus
import app.quarador.submitQuaraDor
import timber.log.Timber

class QuaraDorViewModel(private val repo: QuaraDorRepository) : BaseViewModel() {
    /**
     * Stays empty until toAuthCoach posts to it, so an observer sees nothing before the first
     * submission.
     */
    private val authSubmitData = MutableLiveData<Boolean>()
    val authSubmitResult: LiveData<Boolean> get() = authSubmitData

    fun isAuthCoach() {
        launchGo({
            // The status check shows no loading dialog (isShowDialog = false), unlike the
            // submission.
            when (val results = repo.getQuaraDorStatus()) {
                is Results.Success -> {
                    // An isAuth value of "0" is reported as authenticated
                    if (results.data.isAuth == "0") {
                        isAuthData.postValue(true)
                    } else {
                        isAuthData.postValue(false)
                    }
                }
                is Results.Failure -> {
                    // Failure posts nothing to isAuthData, so observers get no value from that
                    // branch.
                    Toast.makeText(
                        MyApplication.getInstance(),
                        results.error.message,
                        Toast.LENGTH_SHORT
                    ).show()
                    Timber.d(results.error.message)
                }
            }
        }, {
            // Apart from the Success branch, this block is the only place in isAuthCoach that
            // posts to isAuthData.
            isAuthData.postValue(false)
        }, isShowDialog = false)
    }

    fun toAuthCoach(
        realName: String, phoneMob: String,
        cardType: Int, cardNo: String,
        explain: String, certImg: String,
        headImg: String, cardFrontImg: String,
        cardBackImg: String
    ) {
        // The nine strings and the Int are passed to submitQuaraDor in the same order they are
        // received.
        launchGo({
            when (
                val results = repo.submitQuaraDor(
                    realName,
                    phoneMob,
                    cardType,
                    cardNo,
                    explain,
                    certImg,
                    headImg,
                    cardFrontImg,
                    cardBackImg
                )
            ) {
                is Results.Success -> {
                    // True is posted only on Success; the Failure branch leaves the last value
                    // unchanged.
                    authSubmitData.postValue(true)
                }
                is Results.Failure -> {
                    Toast.makeText(
                        MyApplication.getInstance(),
                        results.error.message,
                        Toast.LENGTH_SHORT
                    ).show()
                    Timber.d(results.error.message)
                }
            }
        }, {
            authSubmitData.postValue(false)
        }, isShowDialog = true)
    }

    /**
     * Declared after the methods, but it is initialised during construction, before either method
     * can be called.
     */
    private val isAuthData = MutableLiveData<Boolean>()
    val isAuthResult: LiveData<Boolean> get() = isAuthData

    companion object {
        /**
         * ViewModelProvider reuses an existing instance for the activity, so the repo given on
         * later calls is not used.
         */
        fun obtain(activity: AppCompatActivity, repo: QuaraDorRepository): QuaraDorViewModel =
            ViewModelProvider(activity, CoachListViewModelFactory(repo)).get(
                QuaraDorViewModel::class.java
            )
    }
}
