/*
 * Gives ViewModelProvider a way to construct ApplyAfterSaleViewModel with the AfterSaleRepository
 * it needs.
 */
package cn.pelrinia.yoga.ui.mine.afterSale

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.afterSale.data.AfterSaleRepository

class CoachListViewModelFactory(
    private val repo: AfterSaleRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ApplyAfterSaleViewModel(repo) as T
    }
}
