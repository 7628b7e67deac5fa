/*
 * Builds MainViewModel instances with the given AppVersionRepository and returns one for whatever
 * class ViewModelProvider requests.
 */
package cn.pelrinia.yoga.ui.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.home.data.AppVersionRepository

class MainViewModelFactory(private val repo: AppVersionRepository) : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return MainViewModel(repo) as T
    }

}
