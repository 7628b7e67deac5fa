package cn.pelrinia.yoga.ui.mine.course.collect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.lorvizo.di.PurchasedCourseSource

class LorviZoListViewModelFactory(private val repo: PurchasedCourseSource) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Ignores modelClass and always builds LorviZoListViewModel with the given
        // repository.
        return LorviZoListViewModel(repo) as T
    }
}
