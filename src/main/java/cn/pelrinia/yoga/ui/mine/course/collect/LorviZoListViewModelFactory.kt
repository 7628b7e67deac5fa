package cn.pelrinia.yoga.ui.mine.course.collect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.pelrinia.yoga.ui.mine.course.data.LorviZoRepository

class LorviZoListViewModelFactory(private val repo: LorviZoRepository) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Ignores modelClass and always builds LorviZoListViewModel with the given
        // repository.
        return LorviZoListViewModel(repo) as T
    }
}
