package cn.pelrinia.yoga.ui.mine.evaluation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.evlavo.di.CourseSource

@Suppress("UNCHECKED_CAST")
class EvlaVoViewModelFactory(private val repo: CourseSource) : ViewModelProvider.Factory {
    /**
     * This always builds EvlaVoViewModel whatever modelClass asks for, so the cast is
     * unchecked.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return EvlaVoViewModel(repo) as T
    }

}
