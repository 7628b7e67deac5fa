/*
 * Registers the main yoga screen objects so each Fragment gets one ViewModel, remote source, local
 * user source and repository, kept for that fragment's lifecycle.
 */
package app.yoga

import androidx.fragment.app.Fragment
import cn.pelrinia.yoga.ui.yoga.main.YogaViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

object YogaBindings {

    val instance: Kodein.Builder.() -> Unit = {

        bind<YogaViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
            YogaViewModel.obtain(context, instance())
        }

        bind<YogaRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
            YogaRemoteDataSource(instance())
        }

        bind<UserLocalDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
            UserLocalDataSource(instance())
        }

        bind<MainRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
            // Both constructor arguments are resolved by type from the container, so they come
            // from whichever bindings match MainRepository's parameter types.
            MainRepository(instance(), instance())
        }

    }
}
