/*
 * Builds HomeViewModel with its repository for ViewModelProvider, casting it to whatever class T
 * was requested.
 */
package cn.pelrinia.yoga.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.home.HomeRepository

class HomeViewModelFactory(private val repo:HomeRepository):ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return HomeViewModel(repo) as T
    }
}
