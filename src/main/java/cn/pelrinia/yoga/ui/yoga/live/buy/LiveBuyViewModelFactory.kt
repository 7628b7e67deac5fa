/*
 * Supplies LiveBuyViewModel with its repository. create ignores modelClass and returns a
 * LiveBuyViewModel with an unchecked cast to T.
 */
package cn.pelrinia.yoga.ui.yoga.live.buy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.yoga.live.remote.LiveRepository

class LiveBuyViewModelFactory(private val repo: LiveRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return LiveBuyViewModel(repo) as T
    }
}
