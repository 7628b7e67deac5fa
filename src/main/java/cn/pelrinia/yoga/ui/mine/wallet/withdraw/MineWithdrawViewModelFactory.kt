/*
 * Supplies a WithdrawRepository to MineWithdrawViewModel, which has no no-argument constructor.
 */
package cn.pelrinia.yoga.ui.mine.wallet.withdraw

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.mine.withdraw.di.WithdrawRepository

class MineWithdrawViewModelFactory(
    private val repo: WithdrawRepository,
) : ViewModelProvider.Factory {
    /**
     * Returns a MineWithdrawViewModel whatever modelClass asks for.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        MineWithdrawViewModel(repo) as T
}
