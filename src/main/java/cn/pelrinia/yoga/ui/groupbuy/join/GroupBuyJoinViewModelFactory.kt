/*
 * Lets ViewModelProvider build GroupBuyJoinViewModel with the given repository.
 */
package cn.pelrinia.yoga.ui.groupbuy.join

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.groupbuy.join.GroupBuyJoinRepository

class GroupBuyJoinViewModelFactory(private val repository: GroupBuyJoinRepository) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return GroupBuyJoinViewModel(repository) as T
    }
}
