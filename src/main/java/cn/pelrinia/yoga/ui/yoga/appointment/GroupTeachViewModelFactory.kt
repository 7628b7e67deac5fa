/*
 * Builds GroupTeachViewModel with its repository for ViewModelProvider.
 */
package cn.pelrinia.yoga.ui.yoga.appointment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.appointment.data.CourseScheduleRepository

class GroupTeachViewModelFactory (
    private val repo: CourseScheduleRepository
) : ViewModelProvider.Factory{
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // modelClass is ignored, so only requests for GroupTeachViewModel fit.
        return GroupTeachViewModel(repo) as T
    }
}
