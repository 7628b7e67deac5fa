/*
 * Provides a Kodein module for the main screen's view model and the data layer behind its
 * app-version check. Every binding is a singleton scoped to an AppCompatActivity's lifecycle, so
 * each activity gets its own instances. AppVersionRepository combines both data sources, which
 * take ServiceManager and UserDatabase from the enclosing Kodein container.
 */
package app.home.data

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.data.db.UserDatabase
import cn.pelrinia.yoga.data.http.ServiceManager
import cn.pelrinia.yoga.ui.main.MainViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val TAG = "MAIN_MODULE_TAG"

val mainModule = Kodein.Module(TAG) {
    // Inside the scoped binding, context is the owning activity; the view model comes from
    // getInstance rather than a constructor.
    bind<MainViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        MainViewModel.getInstance(context, instance<AppVersionRepository>())
    }

    bind<MainRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        MainRemoteDataSource(instance<ServiceManager>())
    }

    bind<HomeLocalDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        HomeLocalDataSource(instance<UserDatabase>())
    }

    bind<AppVersionRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        AppVersionRepository(
            instance<MainRemoteDataSource>(),
            instance<HomeLocalDataSource>()
        )
    }
}
