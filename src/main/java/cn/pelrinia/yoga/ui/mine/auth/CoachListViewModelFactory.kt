package cn.pelrinia.yoga.ui.mine.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.quarador.QuaraDorRepository

class CoachListViewModelFactory(private val repo: QuaraDorRepository) :
    ViewModelProvider.Factory {
    /**
     * modelClass is ignored, so this factory must only be asked for QuaraDorViewModel.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return QuaraDorViewModel(repo) as T
    }
}
