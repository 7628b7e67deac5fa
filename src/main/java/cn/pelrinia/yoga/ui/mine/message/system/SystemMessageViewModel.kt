/*
 * Exposes the system-message list, read outcome and delete outcome to a fragment as LiveData. Each
 * public method runs a repository call inside launchGo and posts the outcome to its private
 * MutableLiveData. The error lambda posts a fallback value and shows a toast with the error's
 * message. Instances come from obtain, which routes creation through SystemMessageViewModelFactory
 * so the repository reaches the constructor.
 */
package cn.pelrinia.yoga.ui.mine.message.system

import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.message.bean.SystemMessageListBean
import app.ui.mine.message.system.di.SystemMessageSource
import app.ui.mine.message.system.di.clearMessages
import app.ui.mine.message.system.di.fetchMessageDetail
import app.ui.mine.message.system.di.fetchSystemMessages

class SystemMessageViewModel(
    private val repository: SystemMessageSource
) : BaseViewModel() {

    // 系统消息列表
    private val _messageList = MutableLiveData<SystemMessageListBean>()
    /**
     * Only the read-only view is public, so only this class can change the value; postValue works
     * from any thread, and several posts before the main thread runs can merge into just the last
     * one.
     */
    val messageList: LiveData<SystemMessageListBean> = _messageList

    // 消息已读状态
    private val _readResult = MutableLiveData<Boolean>()
    /**
     * Emits true only when fetchMessageDetail returns Success and false only from the error
     * lambda; a Failure result leaves the last value unchanged.
     */
    val readResult: LiveData<Boolean> = _readResult

    // 删除消息结果
    private val _deleteResult = MutableLiveData<Boolean>()
    val deleteResult: LiveData<Boolean> = _deleteResult

    /*
     * 获取消息列表
     * @param pageNo 页码
     * @param pageSize 每页数量(Default = 10)
    */
    fun fetchMessageList(pageNo: Int, pageSize: Int = 10) {
        launchGo(
            {
                // pageNo and pageSize pass straight to the repository, so fetchMessageList(2) asks
                // for page 2 with 10 items per page.
                val result = repository.fetchSystemMessages(pageNo, pageSize)
                // A Failure result, like the error block, posts an empty bean, so observers see an
                // empty list rather than the previous page.
                if (result is Results.Success) {
                    _messageList.postValue(result.data)
                } else if (result is Results.Failure) {
                    _messageList.postValue(SystemMessageListBean())
                }
            },
            error = { error ->
                _messageList.postValue(SystemMessageListBean())
                Toast.makeText(MyApplication.getInstance(), error.error.message, Toast.LENGTH_SHORT).show()
            },
            isShowDialog = false
        )
    }

    /**
     * 标记消息已读
     * @param messageId 消息ID
     */
    fun readMessage(messageId: String) {
        launchGo(
            {
                // Marking as read is done by fetching the message detail; the returned data is
                // ignored and only whether the result is Success matters.
                val result = repository.fetchMessageDetail(messageId)
                if (result is Results.Success) {
                    _readResult.postValue(true)
                }
            },
            error = { error ->
                _readResult.postValue(false)
                Toast.makeText(MyApplication.getInstance(), error.error.message, Toast.LENGTH_SHORT).show()
            },
            isShowDialog = false
        )
    }

    /**
     * 删除消息
     * @param messageId 消息ID
     */
    fun delMessage(messageId: String) {
        launchGo(
            {
                // A non-Success result posts nothing, so deleteResult emits false only from
                // error.
                val result = repository.clearMessages(messageId)
                if (result is Results.Success) {
                    _deleteResult.postValue(true)
                }
            },
            error = { error ->
                _deleteResult.postValue(false)
                Toast.makeText(MyApplication.getInstance(), error.error.message, Toast.LENGTH_SHORT).show()
            },
            isShowDialog = false
        )
    }

    companion object {
        fun obtain(
            fragment: Fragment,
            repo: SystemMessageSource
        ): SystemMessageViewModel {
            // ViewModelProvider keeps one instance per fragment, so the factory, and with it repo,
            // is used only on the first call; later calls return the existing instance and ignore
            // the repo they pass.
            return ViewModelProvider(
                fragment,
                SystemMessageViewModelFactory(repo)
            ).get(SystemMessageViewModel::class.java)
        }
    }
}
