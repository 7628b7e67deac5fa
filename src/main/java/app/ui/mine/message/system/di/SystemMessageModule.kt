/*
 * Wires the system message screen's dependency chain for Kodein: the view model draws on
 * SystemMessageSource, which draws on SystemMessageRemoteDataSource, which calls UserService.
 * Resolving any of these needs a Fragment as scope context and a UserService binding in the
 * container.
 */
package app.ui.mine.message.system.di

import androidx.fragment.app.Fragment
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.message.system.SystemMessageViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val MODULE_TAG = "SYSTEM_MESSAGE_MODULE_TAG"

// Each binding is a singleton per Fragment lifecycle
val MODULE = Kodein.Module(MODULE_TAG) {

    bind<SystemMessageViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // context here is the Fragment this scope was resolved for, so the view model and its
        // source share that Fragment's lifetime.
        SystemMessageViewModel.obtain(context, instance<SystemMessageSource>())
    }

    bind<SystemMessageRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        SystemMessageRemoteDataSource(instance<UserService>())
    }

    bind<SystemMessageSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        SystemMessageSource(instance<SystemMessageRemoteDataSource>())
    }

}
