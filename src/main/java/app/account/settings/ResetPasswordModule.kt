/*
 * Declares the Kodein module for the reset-password screen, binding a view model, a remote data
 * source and a repository, each built once per AppCompatActivity lifecycle and reused within it.
 * Each instance() argument is looked up by type on first resolution, so the UserService for the
 * data source must be bound elsewhere in the container.
 */
package app.account.settings

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.ui.mine.reset.ResetPasswordViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val moduleTag = "RESET_PASSWORD_MODULE_TAG"

// Every binding lives as a singleton per activity lifecycle.
val module = Kodein.Module(moduleTag) {
    bind<ResetPasswordViewModel>() with scoped<AppCompatActivity>(scope = AndroidLifecycleScope)
            .singleton {
                // Here this.context is the scoping activity, which the view model factory
                // receives.
                ResetPasswordViewModel.get(
                        this.context,
                        instance(
                        )
                )
            }
    bind<AccountSettingsRemoteDataSource>() with scoped<AppCompatActivity>(
            scope = AndroidLifecycleScope
    ).singleton {
        AccountSettingsRemoteDataSource(instance())
    }
    bind<AccountSettingsRepository>() with scoped<AppCompatActivity>(
            scope = AndroidLifecycleScope
    ).singleton {
        AccountSettingsRepository(instance())
    }

}
