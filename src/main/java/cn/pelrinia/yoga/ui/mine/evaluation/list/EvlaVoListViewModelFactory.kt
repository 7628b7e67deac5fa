package cn.pelrinia.yoga.ui.mine.evaluation.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.mine.evaluation.di.OrderDetailSource

class EvlaVoListViewModelFactory(private val repo: OrderDetailSource) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, so this factory should only be asked for
        // EvlaVoListViewModel.
        return EvlaVoListViewModel(repo) as T
    }

}
