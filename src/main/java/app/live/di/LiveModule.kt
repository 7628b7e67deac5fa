/*
 * Kodein bindings for the live feature, each a singleton tied to the lifecycle of its
 * AppCompatActivity or Fragment owner.
 */
package app.live.di

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cn.pelrinia.yoga.ui.yoga.live.list.LiveViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val MODULE_TAG: String = "LIVE_MODULE_TAG"

/**
 * With silent override off, rebinding the same key here fails rather than replacing it; the
 * Activity and Fragment bindings below coexist because their scope context types differ.
 */
val liveModule = Kodein.Module(name = MODULE_TAG, allowSilentOverride = false) {

    bind<LiveRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        LiveRemoteDataSource(instance())
    }
    bind<LiveHomeRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        LiveHomeRepository(instance())
    }
    // Here context is the scoped Fragment, so each fragment gets its own view model for its
    // lifecycle.
    bind<LiveViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        LiveViewModel.obtain(context, instance())
    }

    // A fragment resolves these Fragment-scoped copies instead of its activity's.
    bind<LiveRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        LiveRemoteDataSource(instance())
    }
    bind<LiveHomeRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        LiveHomeRepository(instance())
    }

}
