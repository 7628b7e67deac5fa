/*
 * Lets ViewModelProvider construct MineCollectProductViewModel with its repository argument, which
 * a no-argument factory cannot supply.
 */
package cn.pelrinia.yoga.ui.mine.shop

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.collect.shop.CollectShopRepository

class MineCollectProductViewModelFactory constructor(private val repository: CollectShopRepository)
    : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = MineCollectProductViewModel(repository) as T
}
