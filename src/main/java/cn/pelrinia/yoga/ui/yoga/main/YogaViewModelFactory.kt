/*
 * Builds a YogaViewModel around the given MainRepository for ViewModelProvider, whatever model
 * class is requested.
 */
package cn.pelrinia.yoga.ui.yoga.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.yoga.MainRepository

class YogaViewModelFactory(private val repo: MainRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return YogaViewModel(repo) as T
    }
}
