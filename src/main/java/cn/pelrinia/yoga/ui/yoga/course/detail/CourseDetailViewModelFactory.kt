/*
 * Lets ViewModelProvider build a CourseDetailViewModel around a given repository.
 */
package cn.pelrinia.yoga.ui.yoga.course.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.course.detail.di.CourseDetailRepository

class CourseDetailViewModelFactory(private val repo: CourseDetailRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // modelClass is ignored, so the unchecked cast holds only when CourseDetailViewModel is
        // requested.
        return CourseDetailViewModel(repo) as T
    }
}
