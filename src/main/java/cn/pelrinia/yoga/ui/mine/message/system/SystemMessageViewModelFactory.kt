/*
 * Builds SystemMessageViewModel instances with a given repository for ViewModelProvider.
 */
package cn.pelrinia.yoga.ui.mine.message.system

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui.mine.message.system.di.SystemMessageSource

class SystemMessageViewModelFactory(
    private val repository: SystemMessageSource
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored and a SystemMessageViewModel is always returned, cast unchecked to
        // T.
        @Suppress("UNCHECKED_CAST")
        return SystemMessageViewModel(repository) as T
    }
}
