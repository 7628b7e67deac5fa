/*
 * Builds a ResetPasswordViewModel around the given repository; modelClass is ignored, so it only
 * suits requests for that class.
 */
package cn.pelrinia.yoga.ui.mine.reset

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.account.settings.AccountSettingsRepository

class ResetPasswordViewModelFactory(private val repo: AccountSettingsRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return ResetPasswordViewModel(repo) as T
    }
}
