/*
 * Lets ViewModelProvider build MessageListViewModel with an ImSource constructor argument; create
 * ignores modelClass and casts the result to T.
 */
package cn.pelrinia.yoga.ui.mine.message

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.messagelist.di.ImSource

class MessageListViewModelFactory(private val repo: ImSource) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return MessageListViewModel(
            repo
        ) as T
    }
}
