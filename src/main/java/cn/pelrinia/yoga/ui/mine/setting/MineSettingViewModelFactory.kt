/*
 * Lets ViewModelProvider build MineSettingViewModel around a given repository.
 */
package cn.pelrinia.yoga.ui.mine.setting

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.mine.setting.data.UserInfoRepository

class MineSettingViewModelFactory(private val repo: UserInfoRepository) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not consulted, and each call yields a new MineSettingViewModel.
        return MineSettingViewModel(repo) as T
    }
}
