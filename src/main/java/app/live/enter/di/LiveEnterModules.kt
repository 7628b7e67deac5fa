/*
 * Declares a Kodein module, tagged with a fixed string, that binds the live-enter view model, the
 * remote data source and LiveCreateRepository, each scoped to an AppCompatActivity's lifecycle.
 * getLiveEnterModule hands out this module so a container can import it.
 */
package app.live.enter.di

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.ui.yoga.live.enter.LiveEnterViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

object LiveEnterModules {

    private const val moduleTag = "LIVE_ENTER_MODULE_TAG"

    internal fun getLiveEnterModule(): Kodein.Module = liveEnterModule

    // One instance of each per activity lifecycle
    private val liveEnterModule = Kodein.Module(moduleTag) {

        bind<LiveEnterViewModel>() with
                scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
                    // Inside this scoped binding, context is the activity the scope is keyed on,
                    // and instance() fills the second argument from the container by type.
                    LiveEnterViewModel.obtain(context, instance())
                }

        bind<LiveEnterRemoteDataSource>() with
                scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
                    LiveEnterRemoteDataSource(instance())
                }


        bind<LiveCreateRepository>() with
                scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
                    LiveCreateRepository(instance())
                }

    }

}
