/*
 * Builds a MineViewModel around the given UserInfoSource for ViewModelProvider; it ignores the
 * requested class and casts, so callers must request MineViewModel.
 */
package cn.pelrinia.yoga.ui.mine.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.mine.di.UserInfoSource

class MineViewModelFactory(private val repo:UserInfoSource) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return  MineViewModel(repo) as T
        }
    }
