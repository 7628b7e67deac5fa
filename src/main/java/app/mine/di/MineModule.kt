/*
 * Registers Kodein bindings under the tag below, each resolved once per Fragment. The view model
 * is built from UserInfoSource, which in turn takes two injected instances whose types its
 * constructor decides.
 */
package app.mine.di

import androidx.fragment.app.Fragment
import cn.pelrinia.yoga.ui.mine.main.MineViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val moduleTag = "MINE_MODULE_TAG"

val module = Kodein.Module(moduleTag) {
    // Scoped singleton: each Fragment gets one instance, created on first retrieval and kept for
    // that fragment's lifecycle scope rather than shared app-wide.
    bind<MineViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        MineViewModel.obtain(context, instance<UserInfoSource>())
    }
    bind<MineRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        MineRemoteDataSource(instance())
    }
    bind<UserLocalSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        UserLocalSource(instance())
    }
    bind<UserInfoSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        UserInfoSource(instance(), instance())
    }
}
