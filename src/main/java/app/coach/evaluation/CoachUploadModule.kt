/*
 * Declares a Kodein module that wires the coach-upload chain. A ServiceManager feeds the remote
 * data source, the data source feeds the repository, and the repository feeds the view model. Each
 * of the three is created once per AppCompatActivity lifecycle.
 */
package app.coach.evaluation

import androidx.appcompat.app.AppCompatActivity

import cn.pelrinia.yoga.data.http.ServiceManager
import cn.pelrinia.yoga.ui.yoga.coach.upload.CoachUploadViewModel

import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val MODULE_TAG = "COACH_UPLOAD_MODULE_TAG"

fun getModule() = coachUploadModule

/**
 * The false argument disallows silent overrides, so binding any of these types again in the same
 * container raises an error instead of replacing the binding.
 */
private val coachUploadModule = Kodein.Module(MODULE_TAG, false) {
    bind<CoachUploadViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        CoachUploadViewModel.get3(context, instance<CoachEvaluationRepository>())
    }
    bind<CoachUploadRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        val serviceManager: ServiceManager = instance()
        CoachUploadRemoteDataSource(serviceManager)
    }
    bind<CoachEvaluationRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        val dataSource: CoachUploadRemoteDataSource = instance()
        CoachEvaluationRepository(dataSource)
    }
}
