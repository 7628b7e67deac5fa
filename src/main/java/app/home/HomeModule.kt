/*
 * Registers the home screen's view model, remote and local data sources and repository with
 * Kodein, each built once per fragment. Each instance() argument is resolved by type when its
 * binding is first retrieved, so the order of the bindings here does not matter.
 */
package app.home

import androidx.fragment.app.Fragment
import cn.pelrinia.yoga.ui.home.HomeViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val tag = "HOME_MODULE_TAG"

// Every binding is a singleton scoped to the lifecycle of the hosting fragment.
val module = Kodein.Module(tag) {
    bind<HomeViewModel>() with scoped<Fragment>(
        AndroidLifecycleScope
    )
        .singleton {
            // Inside a scoped binding, context is the Fragment that owns the scope, so create2
            // receives that fragment plus one dependency looked up by type.
            HomeViewModel.create2(
                context,
                instance()
            )
        }

    bind<HomeRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        HomeRemoteDataSource(instance())
    }

    bind<HomeLocalDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        HomeLocalDataSource(instance())
    }

    bind<HomeRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        HomeRepository(instance(), instance())
    }

}
