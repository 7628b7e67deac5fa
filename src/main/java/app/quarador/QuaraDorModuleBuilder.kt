/*
 * Builds the view model's dependency chain with Kodein: the view model gets a repository, which
 * gets a remote data source wrapping YogaService, and YogaService must be resolvable from the
 * enclosing container. Each binding is a singleton per AppCompatActivity under
 * AndroidLifecycleScope, so one activity shares one chain. The bindings can be declared in any
 * order because each instance is built only when it is first retrieved.
 */
package app.quarador

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.data.http.api.YogaService
import cn.pelrinia.yoga.ui.mine.auth.QuaraDorViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

object QuaraDorModuleBuilder : (Kodein.Builder) -> Unit {

    override fun invoke(builder: Kodein.Builder) {
        //注册Viewmodel
        builder.bind<QuaraDorViewModel>(
            tag = null,
            overrides = null
        ) with builder.scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            // Here context is the activity owning the scope, so the repository is that activity's
            // instance.
            QuaraDorViewModel.obtain(context, instance<QuaraDorRepository>())
        }

        //注册远程数据源
        builder.bind<QuaraDorRemoteDataSource>(
            tag = null,
            overrides = null
        ) with builder.scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            QuaraDorRemoteDataSource(instance<YogaService>())
        }

        //注册仓库
        builder.bind<QuaraDorRepository>(
            tag = null,
            overrides = null
        ) with builder.scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            QuaraDorRepository(instance<QuaraDorRemoteDataSource>())
        }
    }
}
