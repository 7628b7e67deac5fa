/*
 * Builds LiveTransparentViewModel with the injected repository; the unchecked cast assumes it is
 * the only class ever requested.
 */
package cn.pelrinia.yoga.ui.yoga.live.transparent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.live.transparent.LiveDetailRepository

class LiveTransparentViewModelFactory(private val repository: LiveDetailRepository) :
    ViewModelProvider.Factory {
    @SuppressWarnings("unchecked")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T = LiveTransparentViewModel(repository) as T
}
