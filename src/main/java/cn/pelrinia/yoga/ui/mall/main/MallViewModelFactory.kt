/*
 * Returns a MallViewModel built from the held MainRepository whatever ViewModel class is
 * requested, casting it to T without a check.
 */
package cn.pelrinia.yoga.ui.mall.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.mall.di.MainRepository

class MallViewModelFactory(private val repository: MainRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return MallViewModel(repository) as T
    }

}
