/*
 * Registers the live-room objects in Kodein so each AppCompatActivity gets one shared ViewModel
 * and one set of repositories, kept for as long as that activity lives.
 */
package app.live.transparent

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.ui.yoga.live.transparent.LiveTransparentViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

object LiveTransparentBindings {

    val instance: Kodein.Builder.() -> Unit = {

        bind<LiveTransparentViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            LiveTransparentViewModel.obtainViewModel(context, instance())
        }

        bind<LiveTransparentRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            LiveTransparentRepository(instance())
        }

        bind<LiveDetailRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            // Asking for LiveTransparentRepository by type makes this reuse the same per-activity
            // instance bound above instead of building another one.
            LiveDetailRepository(instance<LiveTransparentRepository>())
        }
    }
}
