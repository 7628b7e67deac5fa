/*
 * Builds LivePublishViewModel with the stored repository for every create call, whatever
 * modelClass is requested.
 */
package cn.pelrinia.yoga.ui.yoga.live.publish

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.live.publish.LivePublishRepository2

class LivePublishViewModelFactory(private val repo: LivePublishRepository2) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LivePublishViewModel(repo) as T
    }
}
