/*
 * Creates a MineWalletViewModel with the stored WalletRepository for any requested class, so it
 * suits only requests for MineWalletViewModel, as obtain makes.
 */
package cn.pelrinia.yoga.ui.mine.wallet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.mine.wallet.di.WalletRepository

class MineWalletViewModelFactory(private val mineWalletService: WalletRepository) : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T  = MineWalletViewModel(mineWalletService) as T


}
