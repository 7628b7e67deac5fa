/*
 * Declares a Kodein module that wires the appointment detail screen: the view model takes the
 * repository, the repository takes the remote data source, and that takes YogaService from the
 * surrounding container. Each binding is a singleton per AppCompatActivity, tied to that
 * activity's lifecycle.
 */
package app.appointment.detail

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.data.http.api.YogaService
import cn.pelrinia.yoga.ui.yoga.appointment.detail.AppointmentDetailViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val APPOINTMENT_DETAIL_MODULE_TAG_VALUE = "APPOINTMENT_DETAIL_MODULE_TAG"

/**
 * Activity-scoped bindings for the appointment detail screen.
 */
val appointmentDetailModule = Kodein.Module(
    APPOINTMENT_DETAIL_MODULE_TAG_VALUE
) {


    // Because of the activity scope, each activity gets one shared view model, built with that
    // activity as context.
    bind<AppointmentDetailViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        AppointmentDetailViewModel.obtain(context, instance<CourseScheduleDetailRepository>())

    }

    bind<AppointmentDetailRemoteDataSource>() with scoped<AppCompatActivity>(
        AndroidLifecycleScope
    ).singleton {
        AppointmentDetailRemoteDataSource(instance<YogaService>())
    }

    // Bind order doesn't matter here, since Kodein resolves instance() lazily when something is
    // retrieved.
    bind<CourseScheduleDetailRepository>()  with scoped<AppCompatActivity>(
        AndroidLifecycleScope
    ).singleton {
        CourseScheduleDetailRepository(
            instance<AppointmentDetailRemoteDataSource>()
        )
    }

}
