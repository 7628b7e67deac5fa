/*
 * Sends feedback text and a phone number through AccountSource.updateAccount and reports the
 * outcome as LiveData<Boolean>. submitFeedBack runs inside launchGo with a loading dialog. A
 * Success posts true, and a Failure posts false and toasts the error. obtain builds the instance
 * through FeedBackViewModelFactory and ViewModelProvider.
 */
package cn.pelrinia.yoga.ui.mine.feedback

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.mine.feedback.di.AccountSource
import app.mine.feedback.di.updateAccount
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import timber.log.Timber

class FeedBackViewModel(private val repo: AccountSource) : BaseViewModel() {
    private val submitResult = MutableLiveData<Boolean>()
    /**
     * True is posted on success and false on failure, so observers learn of both outcomes.
     */
    fun getSubmitResult(): LiveData<Boolean> = submitResult

    fun submitFeedBack(content: String, phone: String) {
        launchGo({
                val result = repo.updateAccount(content, phone)
                if (result is Results.Success) {
                    // postValue can be called from any thread and hands the value to the main
                    // thread.
                    submitResult.postValue(true)
                } else if (result is Results.Failure) {
                    submitResult.postValue(false)
                    Toast.makeText(MyApplication.getInstance(), result.error.message, Toast.LENGTH_SHORT).show()
                }
            },
            {
                // Unlike the Failure branch, this path posts no value, so observers get nothing
                // and the activity stays open.
                Timber.d(it.error.message)
                Toast.makeText(MyApplication.getInstance(), it.error.message, Toast.LENGTH_SHORT).show()
            }
            , isShowDialog = true
        )
    }

    companion object ViewModelAccessor {
        internal fun obtain(activity: AppCompatActivity, repo: AccountSource): FeedBackViewModel {
            return ViewModelProvider(activity, FeedBackViewModelFactory(repo)).get(FeedBackViewModel::class.java)
        }
    }
}
