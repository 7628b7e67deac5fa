/*
 * Runs message actions against an ImSource repository and reports their outcomes through LiveData
 * that screens observe. Each public action runs its repository call inside BaseViewModel.launchGo,
 * with one block for the call and one block for the error object. Results are set with postValue,
 * so they may come from a background thread. The companion obtain builds the instance through
 * MessageListViewModelFactory, tied to an activity.
 */
package cn.pelrinia.yoga.ui.mine.message

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.messagelist.di.ImSource
import app.messagelist.di.fetchImSign
import app.messagelist.di.registerIm
import app.messagelist.di.updateImProfile
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.message.bean.SystemMessageListBean
import cn.pelrinia.yoga.ui.mine.message.chat.bean.IMSignBean

class MessageListViewModel(private val repo: ImSource) : BaseViewModel() {

    /**
     * Each private mutable holder is exposed only as read-only LiveData, so observers cannot push
     * values themselves.
     */
    private val systemMessageData = MutableLiveData<SystemMessageListBean>()
    val systemMessageList: LiveData<SystemMessageListBean>
        get() = systemMessageData

    private val readMessageData = MutableLiveData<Boolean>()
    val readMessageStatus: LiveData<Boolean>
        get() = readMessageData
    private val delMessageData = MutableLiveData<Boolean>()
    val delMessageStatus: LiveData<Boolean>
        get() = delMessageData


    private val imSignData = MutableLiveData<IMSignBean>()
    val imSignStatus: LiveData<IMSignBean>
        get() = imSignData

    /**
     * Posts true when registerIm returns Success. A Failure posts nothing, so observers learn of a
     * problem only when the error block runs; that block posts false and shows a Toast of the
     * error message using the application context. No dialog is shown.
     */
    fun delMessage(messageId: String) {
        launchGo({
            repo.registerIm(messageId).apply {
                when (this) {
                    is Results.Success -> delMessageData.postValue(true)
                    is Results.Failure -> {}
                }
            }
        }, {
            delMessageData.postValue(false)
            Toast.makeText(MyApplication.instance, it.error.message, Toast.LENGTH_SHORT)
                .show()
        }, isShowDialog = false)
    }

    /**
     * Unlike the other actions, a Failure result still posts a value: an empty IMSignBean(), the
     * same as the error block posts. Observers must tell that empty bean apart from real data. A
     * dialog is shown.
     */
    fun getIMSign(mallMemberId: String) {
        launchGo({
            repo.fetchImSign(mallMemberId)
                .apply {
                    when (this) {
                        is Results.Success -> imSignData.postValue(data)
                        is Results.Failure -> imSignData.postValue(IMSignBean())
                    }
                }
        }, {
            imSignData.postValue(IMSignBean())
            Toast.makeText(MyApplication.instance, it.error.message, Toast.LENGTH_SHORT)
                .show()

        }, isShowDialog = true)
    }

    /**
     * Same shape as delMessage, but it calls updateImProfile and reports through
     * readMessageStatus.
     */
    fun readMessage(messageId: String) {

        launchGo({
            repo.updateImProfile(messageId)
                .apply {
                    when (this) {
                        is Results.Success -> readMessageData.postValue(true)
                        is Results.Failure -> {}
                    }
                }
        }, {
            readMessageData.postValue(false)
            Toast.makeText(MyApplication.instance, it.error.message, Toast.LENGTH_SHORT)
                .show()
        }, isShowDialog = false)
    }

    companion object {
        /**
         * A ViewModelProvider scoped to the activity returns the instance already stored for that
         * activity if there is one. It uses the factory only the first time, so a repo passed on a
         * later call is ignored.
         */
        fun obtain(
            activity: AppCompatActivity,
            repo: ImSource
        ): MessageListViewModel {
            return ViewModelProvider(
                activity,
                MessageListViewModelFactory(
                    repo
                )
            )[MessageListViewModel::class.java]
        }
    }
}
