/*
 * Lets ViewModelProvider build ThirdLoginBindViewModel with a LoginRepository, which the default
 * no-argument creation path cannot supply.
 */
package cn.pelrinia.yoga.ui.mine.third

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.login.LoginRepository

class ThirdLoginBindViewModelFactory(private val repo: LoginRepository) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ThirdLoginBindViewModel(repo) as T
    }
}
