/*
 * Hands ViewModelProvider a RegisterViewModel built over the given repository, cast to whatever
 * class is requested.
 */
package cn.pelrinia.yoga.ui.mine.register

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.repository.AccountRepository

class RegisterViewModelFactory(private val repo: AccountRepository) : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return RegisterViewModel(repo) as T
    }
}
