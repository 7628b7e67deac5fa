/*
 * Declares the Kodein module for the settings screen, binding a view model, a remote data source
 * and a user info repository, each built once per AppCompatActivity lifecycle and reused within
 * it. Each instance() argument is looked up by type on first resolution, so types not bound here
 * must come from another module in the container.
 */
package app.mine.setting.data

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.ui.mine.setting.MineSettingViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val moduleTag = "MINE_SETTING_MODULE_TAG"

// Every binding lives as a singleton per activity lifecycle.
val module = Kodein.Module(moduleTag) {
    bind<MineSettingViewModel>() with scoped<AppCompatActivity>(scope = AndroidLifecycleScope)
            .singleton {
                // Here this.context is the scoping activity, passed on to the view model factory.
                MineSettingViewModel.obtain(
                        this.context,
                        instance(
                        )
                )
            }
    bind<MineSettingRemoteDataSource>() with scoped<AppCompatActivity>(
            scope = AndroidLifecycleScope
    ).singleton {
        MineSettingRemoteDataSource(instance())
    }
    bind<UserInfoRepository>() with scoped<AppCompatActivity>(
            scope = AndroidLifecycleScope
    ).singleton {
        UserInfoRepository(instance())
    }

}
