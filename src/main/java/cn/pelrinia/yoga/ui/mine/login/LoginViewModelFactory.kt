/*
 * Lets ViewModelProvider build a LoginViewModel, whose constructor needs a LoginSource, by holding
 * that repository and passing it in.
 */
package cn.pelrinia.yoga.ui.mine.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.pelrinia.yoga.ui.mine.login.di.LoginSource

class LoginViewModelFactory(
    private val repository: LoginSource
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>) = LoginViewModel(repository) as T
}
