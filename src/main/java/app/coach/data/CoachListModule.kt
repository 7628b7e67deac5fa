/*
 * Registers the Kodein bindings for the coach list screen as a named module that getModule hands
 * out for import. The repository is built on the remote data source, and the data source on a
 * YogaService that is not bound here, so another module must supply it. The view model's second
 * argument is also resolved by type from the container.
 */
package app.coach.data

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.data.http.api.YogaService
import cn.pelrinia.yoga.ui.yoga.coach.CoachListViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val TAG = "COACH_LIST_MODULE_TAG"

fun getModule() = MODULE

// One instance of each binding per activity lifecycle.
private val MODULE = Kodein.Module(TAG) {

    bind<CoachListViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        // Inside an activity-scoped binding, context is the AppCompatActivity that owns the scope.
        CoachListViewModel.obtain(
            context, instance()
        )
    }

    bind<CoachListRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        val service = instance<YogaService>()
        CoachListRemoteDataSource(service)
    }

    bind<CoachRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        // This resolves to the same per-activity data source instance that the binding above
        // creates.
        val remoteDataSource = instance<CoachListRemoteDataSource>()
        CoachRepository(remoteDataSource)
    }
}
