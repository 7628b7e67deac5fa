/*
 * Declares a Kodein module that wires the live-detail chain: the view model gets the repository,
 * which gets the remote data source built on YogaService. Each binding is scoped to an
 * AppCompatActivity's lifecycle, so one activity shares a single instance of each.
 */
package cn.pelrinia.yoga.ui.yoga.live.detail

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.data.http.api.YogaService
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val LIVE_DETAIL_MODULE_TAG = "LIVE_DETAIL_MODULE_TAG"

val liveDetailKodeinModule = Kodein.Module(LIVE_DETAIL_MODULE_TAG) {
    bind<LiveDetailViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        // Here context is the AppCompatActivity that owns this scope.
        LiveDetailViewModel.instance(context, instance<LiveDetailRepository>())
    }
    bind<LiveDetailRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        LiveDetailRemoteDataSource(instance<YogaService>())
    }
    bind<LiveDetailRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        LiveDetailRepository(instance<LiveDetailRemoteDataSource>())
    }
}
