/*
 * Lets ViewModelProvider build AppointmentDetailViewModel with the repository passed to its
 * constructor.
 */
package cn.pelrinia.yoga.ui.yoga.appointment.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.appointment.detail.CourseScheduleDetailRepository

class AppointmentDetailViewModelFactory(private val repo: CourseScheduleDetailRepository) :
    ViewModelProvider.Factory {
    /**
     * modelClass is ignored. Every request gets this ViewModel, cast unchecked to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T = AppointmentDetailViewModel(repo) as T
}
