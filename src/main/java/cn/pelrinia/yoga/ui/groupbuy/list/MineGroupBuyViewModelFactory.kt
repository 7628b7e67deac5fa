/*
 * Builds MineGroupBuyViewModel with its repository so that ViewModelProvider can create it.
 */
package cn.pelrinia.yoga.ui.groupbuy.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.groupbuy.list.MineGroupBuyRepository

class MineGroupBuyViewModelFactory(
    private val repository: MineGroupBuyRepository
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // modelClass is ignored, so the cast holds only when MineGroupBuyViewModel is requested,
        // as obtain does.
        return MineGroupBuyViewModel(repository) as T
    }
}
