/*
 * Gives the chat screen a view model holding the ImSignSource it is handed, created through the
 * activity's ViewModelProvider so it lives as long as that activity's view model store.
 */
package cn.pelrinia.yoga.ui.mine.message.chat

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cn.pelrinia.yoga.base.BaseViewModel

import app.mine.chat.di.ImSignSource

class ChatViewModel(private val repo: ImSignSource) : BaseViewModel() {

    companion object {
        /**
         * The factory runs only when the activity has no ChatViewModel yet; later calls return the
         * existing one and ignore the repo passed.
         */
        fun instance(activity: AppCompatActivity, repo: ImSignSource): ChatViewModel =
            ViewModelProvider(activity, object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T = ChatViewModel(repo) as T
            })[ChatViewModel::class.java]
    }
}
