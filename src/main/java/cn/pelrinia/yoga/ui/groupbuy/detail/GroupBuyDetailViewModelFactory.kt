/*
 * Builds GroupBuyDetailViewModel around the held repository for ViewModelProvider; modelClass is
 * ignored, so this factory serves only that type.
 */
package cn.pelrinia.yoga.ui.groupbuy.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.groupbuy.detail.GroupBuyDetailRepository

/**
 * @description 拼团详情信息 ViewModelFactory
 */
class GroupBuyDetailViewModelFactory(private val repo: GroupBuyDetailRepository)
    :ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return GroupBuyDetailViewModel(repo) as T
    }
}
