/*
 * Builds a MineCourseListViewModel around the given repository, ignoring modelClass and casting
 * the result to the requested type.
 */
package cn.pelrinia.yoga.ui.mine.course

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.course.data.CourseRepository

class MineCourseListViewModelFactory(private val repo: CourseRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return MineCourseListViewModel(repo) as T
    }
}
