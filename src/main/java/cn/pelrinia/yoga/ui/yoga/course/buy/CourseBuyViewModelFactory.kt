/*
 * Lets ViewModelProvider build CourseBuyViewModel with its repository argument.
 */
package cn.pelrinia.yoga.ui.yoga.course.buy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.yoga.course.buy.di.CourseBuyRepository

class CourseBuyViewModelFactory(
    private val repository: CourseBuyRepository
) : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {

        // Unchecked cast: a CourseBuyViewModel is returned whatever modelClass asks for.
        return CourseBuyViewModel(repository) as T
    }
}
