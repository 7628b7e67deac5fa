/*
 * Registers the live-room purchase chain with Kodein, with each binding held once per
 * AppCompatActivity lifecycle. Resolving the view model builds the repository, which builds the
 * remote data source, so all three share one activity's scope.
 */
package app.yoga.live.remote

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.ui.yoga.live.buy.LiveBuyViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

object LiveBuyModule {
    const val moduleTag = "LIVE_BUY_MODULE_TAG"
    val module = Kodein.Module(moduleTag) {
        bind<LiveBuyViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            // Inside this scope, context is the owning activity, which is passed to getInstance
            // along with the repository.
            LiveBuyViewModel.getInstance(context, instance<LiveRepository>())
        }
        bind<LiveBuyRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            LiveBuyRemoteDataSource(instance())
        }
        bind<LiveRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            LiveRepository(instance<LiveBuyRemoteDataSource>())
        }
    }
}
