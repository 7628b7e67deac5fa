/*
 * Builds a Kodein module in which YogaService feeds LivePublishRepository, which feeds
 * LivePublishRepository2, which in turn feeds LivePublishViewModel; callers obtain the module
 * through getModule().
 */
package app.live.publish

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.data.http.api.YogaService
import cn.pelrinia.yoga.ui.yoga.live.publish.LivePublishViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val MODULE_TAG = "LIVE_PUBLISH_MODULE_TAG"
private val module = Kodein.Module(MODULE_TAG) {
    // Each binding is a singleton per AppCompatActivity under AndroidLifecycleScope, so one
    // activity gets one shared chain of instances.
    bind<LivePublishViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton { LivePublishViewModel.create(context, instance<LivePublishRepository2>()) }

    bind<LivePublishRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton { LivePublishRepository(instance<YogaService>()) }

    bind<LivePublishRepository2>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton { LivePublishRepository2(instance<LivePublishRepository>()) }
}

fun getModule() = module
