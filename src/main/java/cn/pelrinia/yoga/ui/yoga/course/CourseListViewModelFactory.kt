/*
 * Lets ViewModelProvider build CourseListViewModel instances that share this factory's repository.
 */
package cn.pelrinia.yoga.ui.yoga.course

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.course.list.HomeRepository

class CourseListViewModelFactory(private val repository: HomeRepository) : ViewModelProvider.Factory{
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
       // modelClass is ignored.
       return CourseListViewModel(repository) as T
    }
}
