/*
 * Creates LiveEnterViewModel instances that share one LiveCreateRepository, for use with
 * ViewModelProvider.
 */
package cn.pelrinia.yoga.ui.yoga.live.enter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.live.enter.di.LiveCreateRepository

class CoachListViewModelFactory(private val repo: LiveCreateRepository) : ViewModelProvider.Factory {

    /**
     * Whatever modelClass is asked for, the factory returns a LiveEnterViewModel, so asking for
     * any other class fails on the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LiveEnterViewModel(repo) as T
    }
}
